/*
 * Configures CacheFactory with a JNDI name and SimpleCache before init, then checks that typed and
 * untyped caches see the same entries and how missing keys and removal behave.
 */
package com.prisaza.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CacheFactoryTest {

	@Test
	public void putsAndGetsThroughTheFactory() throws Exception {
		CacheFactory.getInstance().setJNDIName("cache/test").setImplClass(SimpleCache.class).init();
		Cache<String, Integer> cache = CacheFactory.getCache(String.class, Integer.class);
		cache.put("one", 1);
		// The untyped cache sees the entry put through the typed one.
		assertEquals(Integer.valueOf(1), CacheFactory.getCache().safeGet("one"));
		assertEquals(Integer.valueOf(1), cache.getElement("one"));
		// safeGet returns null for a missing key, while getElement throws NoSuchElementException.
		assertNull(cache.safeGet("two"));
		try {
			cache.getElement("two");
			fail();
		} catch (NoSuchElementException e) {
		}
		// remove returns the removed value, and the key is gone afterwards.
		assertEquals(Integer.valueOf(1), cache.remove("one"));
		assertNull(cache.safeGet("one"));
	}
}
