/*
 * Builds a ParserHelper from a named template. It starts TemplatesManager with the descriptor
 * name, fetches the template, stores the template's file name pattern in a static field, loads the
 * parser class named by the template, and calls that class's TemplateItem constructor. Any
 * exception along this path is printed and rethrown as a ParserException with a generic message.
 */
package com.prisaza.common.io;

import com.prisaza.common.io.conf.TemplateItem;
import com.prisaza.common.io.conf.TemplatesManager;
import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ParserFactory {
	
	private static Logger logger =	LogFactory.getLogger(ParserFactory.class); 
	/**
	 * Shared by all callers: each createParserHelper call overwrites it with the file name of the
	 * template most recently loaded.
	 */
	private static String fileNamePattern;
	
	public static ParserHelper createParserHelper (String descriptorName, String templateName) throws ParserException {
		logger.debug("Going to create a parser helper ...");
		AbstractParser parser = null;
		
		try {
			TemplatesManager manager = TemplatesManager.getInstance().setTemplatesDescriptor(descriptorName).start();
			logger.debug("manager is '" +manager+"'");

			TemplateItem templateItem = manager.getTemplate(templateName);
			logger.debug("Acquired template item is '"+templateItem+ "'");
			setFileNamePattern(templateItem.getFileName());
			// The cast is unchecked here; a class that is not an AbstractParser fails only at the
			// cast inside reflectionCallToConstructor, and that ClassCastException reaches the
			// catch below.
			Class<AbstractParser> serializerClass = (Class<AbstractParser>) Class.forName(templateItem.getParserClassName());
			logger.debug("serializerClass = "+serializerClass);

			parser = reflectionCallToConstructor(serializerClass, templateItem);
			logger.debug("parser = " + parser);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ParserException("An error occurred during creating parser helper");
		}

		return new ParserHelper(parser);
		
	}
	
	public static String getFileNamePattern() {
		return fileNamePattern;
	}

	public static void setFileNamePattern(String fileNamePattern) {
		ParserFactory.fileNamePattern = fileNamePattern;
	}

	/**
	 * Reflection failures are printed and give a null result rather than an exception, so the
	 * helper built from that result holds a null parser. An exception thrown by the constructor
	 * itself arrives as an InvocationTargetException.
	 */
	public static AbstractParser reflectionCallToConstructor(Class serializerClass, TemplateItem item){
		AbstractParser parser = null;
		Class[] types = {TemplateItem.class};
		Constructor cons = null;
		try {
			cons = serializerClass.getConstructor(types);
			parser =(AbstractParser) cons.newInstance(item);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		return parser;}
}
