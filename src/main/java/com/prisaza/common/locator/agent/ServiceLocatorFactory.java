/*
 * Hands out one ServiceLocator per configuration file name, creating it on the first request and
 * returning the same instance afterwards. Overloads without a file name use
 * service-locator.cfg.xml, and overloads without a type use AgentService.
 */
package com.prisaza.common.locator.agent;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocatorFactory {

    private static Map<String, ServiceLocator> cache = new HashMap<String, ServiceLocator>();

    /**
     * The type argument only fixes T: a cached locator is returned as it is, whatever type was
     * asked for when it was created.
     */
    public static final <T extends AgentService> ServiceLocator<T> createServiceLocator(Class<T> type, String configFileName) throws ServiceLocatorException {
        if(!cache.containsKey(configFileName)) {
            ServiceLocator<T> locator = new ServiceLocator<T>(configFileName);
            cache.put(configFileName, locator);
            return locator;
        } else {
            return cache.get(configFileName);
        }
    }

    public static final ServiceLocator<AgentService> createServiceLocator(String configFileName) throws ServiceLocatorException {
        return createServiceLocator(AgentService.class, configFileName);
    }

    public static final <T extends AgentService> ServiceLocator<T> createServiceLocator(Class<T> type) throws ServiceLocatorException {
        return createServiceLocator(type, "service-locator.cfg.xml");
    }


    public static final ServiceLocator createServiceLocator() throws ServiceLocatorException {
        return createServiceLocator("service-locator.cfg.xml");
    }



}
