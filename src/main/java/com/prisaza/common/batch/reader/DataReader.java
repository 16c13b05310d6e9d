/*
 * Pull-style source for batch input: check hasNext, then call readNext.
 */
package com.prisaza.common.batch.reader;

public interface DataReader<T> {
	boolean hasNext();
	T readNext() throws DataReadException;
}
