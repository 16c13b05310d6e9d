/*
 * Callbacks a job run fires before it starts, after it succeeds, and when it throws.
 */
package com.prisaza.common.batch.executor;

import java.util.EventListener;

public interface BatchJobExecutionListener extends EventListener {
	void preExecute(ExecutionEvent e);
	void postExecute(ExecutionEvent e);
	void onException(ExecutionEvent e);
}
