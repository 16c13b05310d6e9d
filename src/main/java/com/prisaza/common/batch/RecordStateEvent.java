package com.prisaza.common.batch;

import java.util.EventObject;

/**
 * Designed for transferring job id to a job that needs to be informed of the
 * executed job id, usually during a iterating job.
 */
public class RecordStateEvent<T> extends EventObject {

	/**
	 * Optional payload, null unless setParameter is called after construction.
	 */
	private T parameter;

	public RecordStateEvent(Object source) {
		super(source);
	}

	public T getParameter() {
		return this.parameter;
	}

	public void setParameter(T parameter) {
		this.parameter = parameter;
	}

}
