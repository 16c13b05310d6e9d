/*
 * Reads every number from the inherited reader, adds each times the factor, and counts one record
 * per number on the context; a read failure becomes a checked BatchJobException with code read.
 */
package com.prisaza.common.batch;

import com.prisaza.common.batch.executor.BatchExecutionContext;
import com.prisaza.common.batch.reader.DataReadException;

/** A caller's job: sums the numbers of its reader, each times the factor it is built with. */
public class SumJob extends GeneralBatchJob<Integer> {

	private final int factor;

	public SumJob(Integer factor) {
		// Unboxed here, so a null factor throws at construction.
		this.factor = factor;
	}

	public Integer execute(BatchExecutionContext context) throws BatchJobException {
		int sum = 0;
		try {
			while (reader.hasNext()) {
				// The cast assumes the reader yields Integer; any other element throws
				// ClassCastException.
				sum += factor * (Integer) reader.readNext();
				context.incRecordCount();
			}
		} catch (DataReadException e) {
			throw new BatchJobException(e.getMessage(), "read");
		}
		return sum;
	}
}
