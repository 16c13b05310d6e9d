/*
 * Compares the foreign key of the context's current record with two static keys: the failing key
 * throws a checked BatchJobException, the crashing key an unchecked exception, and any other
 * record gives a null result.
 */
package com.prisaza.common.batch;

import com.prisaza.common.batch.executor.BatchExecutionContext;

/** A caller's job of a database-tracked batch: handles one record, and fails on the failing and crashing keys. */
public class RecordJob extends GeneralBatchJob<Object> {

	/**
	 * Static, so the test sets both keys before starting the batch and every job instance sees
	 * them.
	 */
	public static String failingKey;

	public static String crashingKey;

	public Object execute(BatchExecutionContext context) throws BatchJobException {
		// An unset key never matches, since equals with null is false.
		if (context.getBatchJobDetailData().getForeignKey().equals(failingKey)) {
			throw new BatchJobException("record " + failingKey + " cannot be handled", "record");
		}
		if (context.getBatchJobDetailData().getForeignKey().equals(crashingKey)) {
			throw new IllegalStateException("record " + crashingKey + " crashed");
		}
		return null;
	}
}
