/*
 * Cache backed by ConcurrentHashMap, which already supplies put and remove. That map stores no
 * null values, so a null from get means the key is absent.
 */
package com.prisaza.common.cache;

import java.util.concurrent.ConcurrentHashMap;

public class SimpleCache<K,T> extends ConcurrentHashMap<K,T> implements Cache<K,T> {
	private static final long serialVersionUID = -7689110693752024752L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public T safeGet(K k) {
		return super.get(k);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public T getElement(K k) throws NoSuchElementException {
		T t = super.get(k);
        if (t == null)
        	throw new NoSuchElementException();
        return t;
	}

	/**
	 * Idle time is ignored, so entries stay until they are removed.
	 */
	@Override
	public void setIdleTime(long time) {
		//do nothing
	}

	@Override
	public void setJNDIName(String cacheName) {
		//do nothing
	}
}
