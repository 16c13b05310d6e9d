/*
 * Lazily creates a single shared DefaultBatchExecutor. Every later call returns that same executor
 * and ignores the pool passed in.
 */
package com.prisaza.common.batch.executor;

import com.prisaza.common.thread.ThreadPool;

@Deprecated
public class BatchExecutorFactory {
	private static BatchExecutor executor;

	public synchronized static BatchExecutor createBatchExecutor(
			final ThreadPool pool) {
		if (executor == null)
			executor = new DefaultBatchExecutor(pool);
		return executor;
	}
}
