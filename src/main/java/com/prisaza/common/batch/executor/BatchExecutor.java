/*
 * Contract for running BatchJobs asynchronously: execute returns a BatchRemoteHandler at once, and
 * registered listeners hear each job's lifecycle events.
 */
package com.prisaza.common.batch.executor;

import com.prisaza.common.batch.BatchJob;
import com.prisaza.common.batch.BatchJobIdAssigner;

public interface BatchExecutor {
	<T> BatchRemoteHandler<T> execute(BatchJob<T> job);

	void setBatchJobIDAssigner(BatchJobIdAssigner assigner);

	void addExecutionListener(BatchJobExecutionListener listener);

	int getActiveJobs();

	long getCompletedJobs();

	void release();
}
