/*
 * Implements ThreadPool over a cached ThreadPoolExecutor, reconfigured to a core of 100, a maximum
 * of 1000 and a 60-second keep-alive, with every thread made as a GeneralThread. Setters store the
 * value and push it to the executor at once, and getters read back from the executor, which is
 * shared through a lazily built instance.
 */
package com.prisaza.common.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GeneralThreadPool implements ThreadPool {
	/**
	 * A cached pool hands tasks over through a SynchronousQueue, so nothing waits in a queue: each
	 * task starts a thread until 1000 are busy, and the next one is rejected.
	 */
	private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
	private ThreadFactory threadFactory = new ThreadFactory() {
		public Thread newThread(Runnable r) {
			return new GeneralThread(r);
		}
	};
	private int corePoolSize = 100;
	private int maxPoolSize = 1000;
	private long keepAliveTime = 60;
	private TimeUnit timeUnit = TimeUnit.SECONDS;

	/**
	 * Creates an instance of {@link ThreadPoolExecutor}
	 */
	public GeneralThreadPool() {
		executor.setThreadFactory(threadFactory);
		executor.setCorePoolSize(corePoolSize);
		executor.setMaximumPoolSize(maxPoolSize);
		executor.setKeepAliveTime(keepAliveTime, timeUnit);
		// CallerRunsPolicy runs a rejected task on the submitting thread, or discards it once the
		// pool is shut down.
		executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());// you can check
		// other policies.
	}

	/**
	 * The pool is built on the first getInstance call, and class initialisation makes that
	 * thread-safe.
	 */
	private static class LazyInitializer {
		private static final GeneralThreadPool instance = new GeneralThreadPool();
	}

	public static GeneralThreadPool getInstance() {
		return LazyInitializer.instance;
	}

	public void setThreadFactory(ThreadFactory threadFactory) {
		this.threadFactory = threadFactory;
		executor.setThreadFactory(this.threadFactory);
	}

	public void setCorePoolSize(int corePoolSize) {
		this.corePoolSize = corePoolSize;
		executor.setCorePoolSize(this.corePoolSize);
	}

	/**
	 * ThreadPoolExecutor throws IllegalArgumentException for a maximum below the current core
	 * size, so lower the core first when shrinking.
	 */
	public void setMaxPoolSize(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
		executor.setMaximumPoolSize(this.maxPoolSize);
	}

	public void setKeepAliveTime(long timeout, TimeUnit timeUnit) {
		this.keepAliveTime = timeout;
		this.timeUnit = timeUnit;
		executor.setKeepAliveTime(this.keepAliveTime, this.timeUnit);
	}

	@Override
	public void setJNDIName(String jndiName) {
		// noop
	}

	public void init() {
		// noop
	}

	@Override
	public void execute(GeneralThread thread) {
		executor.execute(thread);
	}

	@Override
	public <T> Future<T> submit(Callable<T> execution) {
		return executor.submit(execution);
	}

	@Override
	public int getActiveTasks() {
		return executor.getActiveCount();
	}

	@Override
	public int getLargestPoolSizeEver() {
		return executor.getLargestPoolSize();
	}

	@Override
	public long getCompletedTasks() {
		return executor.getCompletedTaskCount();
	}

	@Override
	public int getCorePoolSize() {
		return executor.getCorePoolSize();
	}

	@Override
	public int getMaxPoolSize() {
		return executor.getMaximumPoolSize();
	}

	/**
	 * With 999 tasks active out of 1000 this returns true, but the answer can be stale once
	 * returned.
	 */
	public boolean canAcceptThread() {
		return getActiveTasks() < getMaxPoolSize();
	}

	@Override
	public void release() {
		executor.shutdown();
	}
}
