package com.prisaza.common.batch;

import com.prisaza.common.batch.executor.BatchExecutionContext;

import java.util.ArrayList;
import java.util.List;

public class LoopThroughBatchJob extends GeneralBatchJob {

	private BatchJob job;

	/**
	 * The job executed once for each entry; it reads that entry from the same reader.
	 */
	public void setJob(BatchJob job) {
		this.job = job;
	}

	/**
	 * To run this batch job, use a LoopThroughDataReader.
	 */
	@Override
	public Object execute(BatchExecutionContext context) throws BatchJobException {
		// One result per inner execution. A stop signal ends the loop early and keeps the results
		// gathered so far.
		List list = new ArrayList();
		while (reader.hasNext()) {
			if (context.signalStop()) {
				context.executionStopped();
				break;
			}
			Object obj = job.execute(context);
			list.add(obj);
		}
		return list;
	}
}
