/*
 * Wraps another Tracker so that each record call runs on a thread pool while the caller still
 * waits for the answer. Every record overload submits a Callable that passes its arguments
 * unchanged to the wrapped tracker, then blocks on the Future and returns its boolean. One pool
 * serves all calls on an instance; it is either passed in or built lazily by getPool with 10 core
 * and 100 maximum threads.
 */
package com.prisaza.common.audit;

import com.prisaza.common.thread.GeneralThreadPool;
import com.prisaza.common.thread.ThreadPool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ConcurrentTracker implements Tracker {
	private Tracker original;
	private boolean asThread;
	private ThreadPool threadPool;

	/**
	 * Creates the default pool at construction rather than on the first record call.
	 */
	public ConcurrentTracker(Tracker original) {
		this.original = original;
		this.getPool();
	}

	/**
	 * A null pool here is replaced by the default one on the first record call.
	 */
	public ConcurrentTracker(Tracker original, ThreadPool pool) {
		this.original = original;
		this.threadPool = pool;
	}

	public boolean record(final String username, final FinalResultType result,
			final OperationType operation, final String change) {
		// The Callable captures the final parameters, so the pool thread calls the wrapped tracker
		// with the caller's values.
		Future<Boolean> future = this.getPool().submit(
				new Callable<Boolean>() {
					public Boolean call() throws Exception {
						return original.record(username, result, operation,
								change);
					}
				});
		try {
			// Waiting here makes the call synchronous for the caller: it returns only after the
			// wrapped tracker finishes.
			return future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// Reached after an interrupt or an exception from the wrapped tracker; the error is only
		// printed, and the caller sees false.
		return false;
	}

	public boolean record(final String username, final String result,
			final String operation, final String change) {
		Future<Boolean> future = this.getPool().submit(
				new Callable<Boolean>() {
					public Boolean call() throws Exception {
						return original.record(username, result, operation,
								change);
					}
				});
		try {
			return future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean record(final String username, final FinalResultType result,
			final OperationType operation, final GeneralAuditable auditable) {
		Future<Boolean> future = this.getPool().submit(
				new Callable<Boolean>() {
					public Boolean call() throws Exception {
						return original.record(username, result, operation,
								auditable);
					}
				});
		try {
			return future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean record(final String username, final String result,
			final String operation, final GeneralAuditable auditable) {
		Future<Boolean> future = this.getPool().submit(
				new Callable<Boolean>() {
					public Boolean call() throws Exception {
						return original.record(username, result, operation,
								auditable);
					}
				});
		try {
			return future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return false;
	}

	private ThreadPool getPool() {
		// Builds and initializes the default pool only when none exists yet; later calls reuse it.
		if (this.threadPool == null) {
			this.threadPool = new GeneralThreadPool();
			this.threadPool.setCorePoolSize(10);
			this.threadPool.setMaxPoolSize(100);
			((GeneralThreadPool) this.threadPool).init();
		}
		return this.threadPool;
	}

	public boolean record(final String username, final String result,
			final String operation, final Object auditable) {
		Future<Boolean> future = this.getPool().submit(
				new Callable<Boolean>() {
					public Boolean call() throws Exception {
						return original.record(username, result, operation,
								auditable);
					}
				});
		try {
			return future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return false;
	}

}
