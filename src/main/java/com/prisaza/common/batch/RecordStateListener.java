package com.prisaza.common.batch;

import java.util.EventListener;

/**
 * This listener is used in a batch job or execution. To interceptor at the end
 * of a job, implements BatchJobListener or BatchExecutionListener, and use
 * callback methods such as onFinished.
 */
public interface RecordStateListener<T> extends EventListener {
	/**
	 * Receives each record state change, with a parameter typed T.
	 */
	void recordStateUpdated(RecordStateEvent<T> event);
}
