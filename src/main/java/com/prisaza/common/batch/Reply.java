package com.prisaza.common.batch;

import com.prisaza.common.batch.executor.BatchRemoteHandler;

/**
 * The object is to delegate the request to batch remote to break
 * locks.
 * 
 */
public final class Reply<T> {
	private BatchRemoteHandler<T> handler;

	public Reply(BatchRemoteHandler<T> handler) {
		this.handler = handler;
	}

	public String getID() {
		return this.handler.getBatchID();
	}

	/**
	 * Delegates to the handler; nothing is cached here, so each call asks again.
	 */
	public T get() {
		return this.handler.getResult();
	}

	public boolean isDone() {
		return this.handler.isDone();
	}
}
