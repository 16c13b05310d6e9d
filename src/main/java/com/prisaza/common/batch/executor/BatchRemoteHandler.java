/*
 * Handle returned for one submitted job, pairing the pool's Future with the job's
 * BatchExecutionContext. State, counts and stop requests go through the context, and the result
 * comes from the Future.
 */
package com.prisaza.common.batch.executor;

import com.prisaza.common.batch.BatchState;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class BatchRemoteHandler<T> {
	private Future<T> future;
	private BatchExecutionContext context;
	private String batchID;

	// Constructor
	BatchRemoteHandler(final Future<T> future,
			final BatchExecutionContext context, final String batchId) {
		this.future = future;
		this.context = context;
		this.batchID = batchId;
	}

	/**
	 * Checks both sides. The wrapper sets the terminal state before its task returns, so for a
	 * short time the context can be done while the Future is not.
	 */
	public boolean isDone() {
		return context.isDone() && future.isDone();
	}

	public boolean isCancelled() {
		return future.isCancelled();
	}

	public int getRecordCount() {
		return context.getRecordsDone();
	}

	public void stop() {
		this.context.stop();
	}

	public void pause() {
		this.context.pause();
	}

	public void resume() {
		this.context.resume();
	}

	public BatchState getState() {
		return this.context.getBatchState();
	}

	public List<Exception> getCheckedExceptions() {
		return this.context.getCheckedExceptions();
	}

	public List<RuntimeException> getUncheckedExceptions() {
		return this.context.getUncheckedExceptions();
	}

	/**
	 * Blocks until the job ends. An interrupt or a failed job is printed and returned as null, so
	 * a null here does not tell a null result apart from a failure.
	 */
	public T getResult() {
		try {
			return this.future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Never blocks: returns null while either the Future or the context is unfinished.
	 */
	public T getResultIfDone() {
		if (this.future.isDone() && this.context.isDone()) {
			try {
				return this.future.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			return null;
		} else {
			return null;
		}
	}

	public String getBatchID() {
		return this.batchID;
	}

	// This method is a different scope other than public
	BatchExecutionContext getExecutionContext() {
		return this.context;
	}
}
