/*
 * Holds one process-wide tracker setup: a TrackerFactory and a flag for running trackers on a
 * thread pool. A nested holder class builds the single instance on first use, and its setters
 * return that instance for chaining. The static getTracker asks the factory for a tracker on every
 * call and, when the flag is set, wraps it in a ConcurrentTracker that shares this instance's
 * lazily built pool.
 */
package com.prisaza.common.audit;

import com.prisaza.common.thread.GeneralThreadPool;
import com.prisaza.common.thread.ThreadPool;

public class TrackerPool {
	/**
	 * Tracker factory.
	 */
	private TrackerFactory factory;

	/**
	 * Single instance.
	 */
	private static class LazyInitializer {
		private static TrackerPool instance = new TrackerPool();
	}

	/**
	 * Indicates whether trackers run on a separate thread pool. When false,
	 * invocation is synchronous to the original caller thread.
	 */
	private boolean runAsThread = false;
	private ThreadPool threadPool;

	private TrackerPool() {
	}

	public static TrackerPool getInstance() {
		return LazyInitializer.instance;
	}

	public TrackerPool setTrackerFactory(TrackerFactory trackerFactory) {
		this.factory = trackerFactory;
		return this;
	}

	public TrackerPool setRunAsThread(boolean asThread) {
		this.runAsThread = asThread;
		return this;
	}

	public TrackerPool init() {
		return this;
	}

	public static Tracker getTracker() {
		// Both branches need setTrackerFactory called first; with no factory set, they throw
		// NullPointerException.
		if (!LazyInitializer.instance.runAsThread) {
			return LazyInitializer.instance.factory.getTracker();
		} else {
			return new ConcurrentTracker(
					LazyInitializer.instance.factory.getTracker(),
					LazyInitializer.instance.getPool());
		}
	}

	public void release() {
		LazyInitializer.instance.factory = null;
		LazyInitializer.instance = null;
	}
	private ThreadPool getPool() {
		if (this.threadPool == null) {
			this.threadPool = new GeneralThreadPool();
			this.threadPool.setCorePoolSize(10);
			this.threadPool.setMaxPoolSize(100);
			((GeneralThreadPool) this.threadPool).init();
		}
		return this.threadPool;
	}

}
