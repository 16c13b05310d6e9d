/*
 * Holds one shared set of templates loaded from a descriptor XML file. Callers get the singleton,
 * set the descriptor path, then call start before any getTemplate. start unmarshals the file with
 * JAXB through ObjectFactory and caches each TemplateItem under its name, or under its target
 * class name when the name is empty. release clears the cache and the descriptor and drops the
 * singleton, so the next getInstance returns a fresh manager that must be configured and started
 * again.
 */
package com.prisaza.common.io.conf;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.xml.JAXBXmlObjecter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages TemplateItems caching for a descriptor XML file.
 */
public class TemplatesManager {

	private static Logger logger = LogFactory.getLogger(TemplatesManager.class);
	
	/**
	 * Singleton instance.
	 */
	private static TemplatesManager templatesManager;
	
	/**
	 * Unmarshalled descriptor, read only by initCache.
	 */
	private TemplateConfig templateConfig;
	
	/**
	 * Path of the descriptor file the templates are loaded from.
	 */
	private static String templatesDescriptor;
	/**
	 * Cache keyed by template name or target class name. It stays null until start succeeds, so
	 * getTemplate before that throws a NullPointerException.
	 */
	private Map<String, TemplateItem> templateItemsCache;
	
	/**
	 * Returns a singleton instance of TemplatesManager. As long as the TemplatesManager is not started, it cannot
	 * be used to obtain TemplateItems.
	 * 
	 * @return a singleton instance of TemplatesManager.
	 */
	public static TemplatesManager getInstance() {

		// Created on first call and reused until release resets it.
		if (templatesManager == null) {
			
			templatesManager = new TemplatesManager();
		}
		return templatesManager;
	}
	
	private TemplatesManager() {
	
	}
	
	public TemplatesManager setTemplatesDescriptor(String descriptor) {
		
		// Writes the static field, so the path is shared by every instance until release clears
		// it.
		templatesDescriptor = descriptor;
		
		return this;
	}
	
	public TemplatesManager start() throws Exception {
		
		try {
			logger.info("initializing TemplatesManager ....");
			long start = System.currentTimeMillis();
			init();
			logger.info("TemplatesManager has been started successfully in " + (System.currentTimeMillis() - start) + " millis");
			return this;
			
        } catch (Exception e) {

        	logger.error("Exception in initialization TemplatesManager, please check the log files");
        	logger.error("Exception message is " + e.getMessage());
        	
            // Any failure, including a missing descriptor, is wrapped with a null fault code and
            // the original cause.
            throw new TemplateManagerException("Could not start the TemplatesManager", null, e);
        }
		
	}
	
	public void release() {
		
		logger.info("stopping TemplatesManager...");
		
		templatesDescriptor = null;
		templateConfig = null;
		if (templateItemsCache != null) {
			templateItemsCache.clear();
		}
		templateItemsCache = null;
		templatesManager = null;
	}
	
	private void init() throws Exception {
		loadingConfigFile();
	}

	private void loadingConfigFile() throws Exception {
		// A null or empty path raises IllegalStateException, which start wraps.
		if (templatesDescriptor != null && !templatesDescriptor.equals("")) {
			JAXBXmlObjecter<TemplateConfig> objecter = new JAXBXmlObjecter<>();
			objecter.setDescriptorFile(templatesDescriptor);
			objecter.setObjectFactoryClass(ObjectFactory.class);
			templateConfig = objecter.unmarshal();
			
			initCache();
		} else {
			throw new IllegalStateException("No descriptor specified. Please initialize TemplatesManager with proper descriptor file.");
		}
	}
	
	private void initCache() {
		// A new map replaces any earlier cache, so calling start again reloads templates from the
		// current descriptor.
		templateItemsCache = new HashMap<String, TemplateItem>();
		if(templateItemsCache != null){
			List<TemplateItem> templateItems = templateConfig.getTemplateItems();
			if (templateItems != null && templateItems.size() != 0) {
				for(TemplateItem templateItem : templateItems){
					String key = templateItem.getName();
					// Unnamed items fall back to the fully qualified target class name. When two
					// items share a key, the later one in the file replaces the earlier.
					if(key == null || key.length() == 0)
						key = templateItem.getTargetClass().getName();
					templateItemsCache.put(key, templateItem);
				}
			}
		}
		
	}
	
	public TemplateItem getTemplate(String name) throws TemplateManagerException {
		logger.debug("Going to get template item related to the input template name '" + name + "'");
		
		// Lookup is by exact key, and an unknown name raises TemplateManagerException rather than
		// returning null.
		TemplateItem templateItem = templateItemsCache.get(name);
		if (templateItem == null) {
			throw new TemplateManagerException("There is no template item with the input name '" + name + "'", null);
		}
		
		return templateItem;
		
	}
}
