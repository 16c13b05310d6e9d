package com.prisaza.common.cache;

/**
 * safeGet and getElement differ only on a missing key: safeGet returns null, getElement throws
 * NoSuchElementException. SimpleCache ignores setIdleTime and setJNDIName.
 */
public interface Cache<K,T> {
	/**
	 * Put a new object into the cache
	 * @param key
	 * @param value
	 */
	T put(K key, T value);
    T remove(K key);
	
	/**
	 * Get an instance from the cache. If value is null do not throw an exception
	 * @param key
	 */
	T safeGet(K key);
	
	/**
	 * Get an instance from cache. Normally this method is identical to safeGet, except when
	 * element does not exist. In such case, instead of returning null, this method throws an exception.
	 * @param key
	 */
	T getElement(K key) throws NoSuchElementException;
	
	/**
	 * Set the idle time of cached elements
	 * @param time
	 */
	void setIdleTime(long time);
	
	/**
	 * Set JNDIName of the cache
	 * @param cacheName
	 */
	void setJNDIName(String cacheName);
}
