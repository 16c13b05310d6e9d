/*
 * Base partitioner holding the chunk size and job limit set through its two setters.
 */
package com.prisaza.common.batch;

public abstract class GeneralBatchPartitioner implements BatchPartitioner {
	protected int maxNumberOfBatchJobs;
	protected int chunkSize;
	protected String uid;

	@Override
	public void setChunkSize(int size) {
		this.chunkSize = size;
	}

	@Override
	public void setMaximumNumberOfBatchJobs(int maxJobs) {
		this.maxNumberOfBatchJobs = maxJobs;
	}

}
