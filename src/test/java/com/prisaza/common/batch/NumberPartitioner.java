/*
 * Partitions 1..n, n being the batch parameter, into chunks of the inherited chunkSize. setUp must
 * come first; getNumberOfBatchJobs is the ceiling of n over chunkSize. Each createDataReader call
 * takes the next chunk through the shared counter next, so readers come in call order and one
 * instance serves only one batch.
 */
package com.prisaza.common.batch;

import java.util.ArrayList;
import java.util.List;

import com.prisaza.common.batch.reader.CollectionSupportDataReader;
import com.prisaza.common.batch.reader.DataReader;

/** A caller's partitioner: splits the numbers 1..n, n being the batch parameter, into chunks. */
public class NumberPartitioner extends GeneralBatchPartitioner {

	private int count;
	private int next = 1;

	public void setUp(Object parameter) {
		count = (Integer) parameter;
	}

	public int getNumberOfBatchJobs() {
		// Ceiling division: n = 10, chunkSize = 3 gives (10 + 2) / 3 = 4 jobs.
		return (count + chunkSize - 1) / chunkSize;
	}

	public DataReader createDataReader(String jobId) {
		List<Integer> chunk = new ArrayList<Integer>();
		// Stops at n, so the last chunk can be short: n = 10 in threes leaves [10].
		for (; next <= count && chunk.size() < chunkSize; next++) {
			chunk.add(next);
		}
		return new CollectionSupportDataReader<Integer>(chunk);
	}
}
