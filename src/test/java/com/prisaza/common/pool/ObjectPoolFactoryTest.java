/*
 * Builds a SimpleObjectPool through ObjectPoolFactory, which looks up new objects under a naming
 * binding. By rebinding that name and releasing objects in a set order, the test traces which
 * object each take returns.
 */
package com.prisaza.common.pool;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.prisaza.common.TestNaming;

public class ObjectPoolFactoryTest {

	@Test
	public void takesReleasesAndTakesAgain() throws Exception {
		StringBuilder first = new StringBuilder("first");
		StringBuilder second = new StringBuilder("second");
		TestNaming.bind("pool/worker", first);
		ReusablePool<StringBuilder> pool = ObjectPoolFactory.getInstance().setJNDIName("pool/worker")
				.setImplClass(SimpleObjectPool.class).init().getPool();
		pool.setMinPoolSize(1);
		pool.setMaxPoolSize(2);
		// The pool's first take looks up the object that is currently bound.
		assertSame(first, pool.getReusableObject());
		// the naming now gives another object; the pool has none free, so it looks up one more
		TestNaming.bind("pool/worker", second);
		assertSame(second, pool.getReusableObject());
		pool.releaseReusable(first);
		// A released object is handed out again before any new lookup is made.
		assertSame(first, pool.getReusableObject());
		pool.releaseReusable(second);
		pool.releaseReusable(first);
		// second was released before first, yet first comes back first, so the most recently
		// released object is taken first.
		assertSame(first, pool.getReusableObject());
		assertSame(second, pool.getReusableObject());
	}
}
