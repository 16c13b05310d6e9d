package com.prisaza.common.batch;

import com.prisaza.common.batch.reader.DataReader;

/**
 * This interface specifies a method for creating a data reader for input
 * specific construction for the device on certain context.
 * 
 *  
 */
public interface BatchPartitioner {
	/**
	 * Must run before createDataReader; DBSupportPartitioner looks up its DAO here.
	 */
	void setUp(Object parameter);

	/**
	 * DBSupportPartitioner returns -1 here, and createDataReader returns null once no keys remain.
	 */
	int getNumberOfBatchJobs();

	DataReader createDataReader(String jobId);

	void setMaximumNumberOfBatchJobs(int maxJobs);

	void setChunkSize(int chunkSize);
}
