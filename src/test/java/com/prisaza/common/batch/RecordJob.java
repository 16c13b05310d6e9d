package com.prisaza.common.batch;

import com.prisaza.common.batch.executor.BatchExecutionContext;

/** A caller's job of a database-tracked batch: handles one record, and fails on the failing key. */
public class RecordJob extends GeneralBatchJob<Object> {

	public static String failingKey;

	public Object execute(BatchExecutionContext context) throws BatchJobException {
		if (context.getBatchJobDetailData().getForeignKey().equals(failingKey)) {
			throw new BatchJobException("record " + failingKey + " cannot be handled", "record");
		}
		return null;
	}
}
