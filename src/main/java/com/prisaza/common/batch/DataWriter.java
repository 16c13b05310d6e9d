package com.prisaza.common.batch;

import java.util.List;

/**
 * This writer is used to write after a batch job done. The validation of
 * data should be done in a reader.
 * 
 * @param <T>
 */
public interface DataWriter<T> {
	/**
	 * Receives a whole list of entries in one call.
	 */
	void write(List<T> list) throws DataWriteException;
}
