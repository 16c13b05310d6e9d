/*
 * Opens a named resource as an InputStream by searching, in order, the file system,
 * java.lang.ClassLoader's own resource lookup, and then a class loader, either the one given or
 * the thread's context loader. The loader step also tries the name under META-INF/ and WEB-INF/.
 * When nothing matches, FileNotFoundException is thrown, so a returned stream is never null and
 * the caller must close it.
 */
package com.prisaza.common.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.logging.Logger;

public class ResourceUtils {
	
	private static Logger logger = Logger.getLogger(ResourceUtils.class.getName());
	 
	 public static InputStream findResourceAsStream(String name) throws Exception {
		 // A null loader makes find fall back to the thread's context class loader.
		 return find(null, name);
	 }
	 
	 public static InputStream findResourceAsStream(ClassLoader loader, String name) throws Exception {
		 return find(loader, name);
	 }
	 
	 public static Enumeration<URL> findAllResources(String name) throws Exception {
		 final ClassLoader cl = Thread.currentThread().getContextClassLoader();
		 return cl.getResources(name);
	 }
	 
	 
	 /**
	  * For app.properties the probes are app.properties, META-INF/app.properties and
	  * WEB-INF/app.properties. The first hit wins, and null means none matched.
	  */
	 private static InputStream findByClassLoader(ClassLoader loader, String name) throws Exception {
		 InputStream is = null;
		 if (loader.getResource(name) != null) {
			 logger.info("found '" + name + "' - url: " + loader.getResource(name));
			 is = loader.getResource(name).openStream();
		 } else if (loader.getResource("META-INF/" + name) != null) {
			 logger.info("found '" + name + "' under the META-INF directory - url: " + loader.getResource("META-INF/" + name));
			 is = loader.getResource("META-INF/" + name).openStream();
		 } else if (loader.getResource("WEB-INF/" + name) != null) {
			 logger.info("found '" + name + "' under the WEB-INF directory - url: " + loader.getResource("WEB-INF/" + name));
			 is = loader.getResourceAsStream("WEB-INF/" + name);
		 }
		 return is;
	 }
	 
	 private static InputStream find(ClassLoader classloader, String name) throws Exception {
		logger.info("searching requested resource '" + name + "'...");
		// A relative name is resolved against the process working directory.
		File file = new File(name);
		InputStream is = null;
		logger.info("searching file system for '" + name + "'...");
		if (file.exists()) {
			logger.info("found resource as file:" + name + " under the path: " + file.getPath());
			is = new FileInputStream(name);
		} else {
			logger.info("probing class loader for '" + name + "'");
			// Class.getResource on java.lang.ClassLoader resolves a name without a leading slash
			// inside the java/lang package, and a name starting with / from the root.
			if (ClassLoader.class.getResource(name) == null) {
				if (classloader != null) {
					is = findByClassLoader(classloader, name);
				} else {
					ClassLoader loader = Thread.currentThread().getContextClassLoader();
					is = findByClassLoader(loader, name);
				}
			} else {
				URL url = ClassLoader.class.getResource(name);
				logger.info("found '" + name + "' - url: " + url.getPath());
				is = url.openStream();
			}
		}
		if (is == null) {
			logger.severe("unable to find '" + name + "'");
			throw new FileNotFoundException("Resource '" + name +"' not found!");
		}
		return is;
	 }

}
