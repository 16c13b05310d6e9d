/*
 * Holds one process-wide cache. Callers choose an implementation with setImplClass, pass the JNDI
 * name with setJNDIName and then call init; after that they read the cache through the static
 * getCache methods.
 */
package com.prisaza.common.cache;

public class CacheFactory {
	private String jndiName;
	private Cache cache;
	
	private static class LazyInitializer {
        private final static CacheFactory instance = new CacheFactory();
    }
	
	private CacheFactory(){
		
	}
	
	public static CacheFactory getInstance(){
		return LazyInitializer.instance;
	}
	
	public CacheFactory setJNDIName(String name){
		this.jndiName = name;
		return this;
	}
	
	public CacheFactory setImplClass(Class<? extends Cache> klass){
		try {
			this.cache = (Cache)klass.newInstance();
			return this;
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new RuntimeException("unable to create cache from '" + klass.getName() + "'");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException("unable to create cache from '" + klass.getName() + "'");
		}
	}
	
	/**
	 * Needs setImplClass first, because without a cache instance this throws NullPointerException.
	 */
	public CacheFactory init(){
		this.cache.setJNDIName(this.jndiName);
		return this;
	}

    public static Cache getCache() {
        return LazyInitializer.instance.cache;
    }

    /**
     * The Class arguments only fix K and V for the caller; the same instance is returned without
     * checks.
     */
    public static <K, V> Cache<K, V> getCache(Class<K> key, Class<V> element) {
        return LazyInitializer.instance.cache;
    }
}
