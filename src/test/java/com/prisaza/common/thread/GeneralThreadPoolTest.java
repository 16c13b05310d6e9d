/*
 * Runs two blocking tasks on a GeneralThreadPool, one through execute and one through submit.
 * While both are held, it reads the pool's statistics, then releases them and waits for the
 * completed count. Finally it sets up a pool through ThreadPoolFactory.
 */
package com.prisaza.common.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class GeneralThreadPoolTest {

	@Test
	public void runsTasksAndReportsItsOwnStatistics() throws Exception {
		GeneralThreadPool pool = new GeneralThreadPool();
		pool.setCorePoolSize(2);
		pool.setMaxPoolSize(4);
		// started confirms that both tasks are running before the statistics are read; release
		// holds them in place, for at most 5 seconds each.
		final CountDownLatch started = new CountDownLatch(2);
		final CountDownLatch release = new CountDownLatch(1);
		final Callable<String> task = new Callable<String>() {
			public String call() throws Exception {
				started.countDown();
				release.await(5, TimeUnit.SECONDS);
				return Thread.currentThread().getName();
			}
		};
		pool.execute(new GeneralThread(new Runnable() {
			public void run() {
				try {
					task.call();
				} catch (Exception e) {
				}
			}
		}));
		Future<String> worker = pool.submit(task);
		assertTrue(started.await(5, TimeUnit.SECONDS));
		assertEquals(2, pool.getActiveTasks());
		// Two tasks within a core size of 2 needed no more than two threads.
		assertEquals(2, pool.getLargestPoolSizeEver());
		assertEquals(4, pool.getMaxPoolSize());
		assertEquals(2, pool.getCorePoolSize());
		// Two of at most four threads are busy, so the pool can still accept more.
		assertTrue(pool.canAcceptThread());
		// The shared instance is a separate pool, with none of these tasks.
		assertEquals(0, GeneralThreadPool.getInstance().getActiveTasks());
		release.countDown();
		// the workers are GeneralThreads of the pool's own thread factory
		assertTrue(worker.get(5, TimeUnit.SECONDS).startsWith("[w:T"));
		pool.release();
		// The completed count can lag behind the future's result, so it is polled for up to 100 ×
		// 50 ms = 5 seconds.
		for (int i = 0; i < 100 && pool.getCompletedTasks() < 2; i++) {
			Thread.sleep(50);
		}
		assertEquals(2, pool.getCompletedTasks());

		// Configures the factory with a naming name and GeneralThreadPool as the class, then
		// checks that its pool has nothing running.
		ThreadPoolFactory.getInstance().setJNDIName("pool/threads").setImplClass(GeneralThreadPool.class).init();
		assertEquals(0, ThreadPoolFactory.getPool().getActiveTasks());
	}
}
