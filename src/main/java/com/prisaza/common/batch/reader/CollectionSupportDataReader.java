/*
 * Adapts a Java collection to DataReader by walking its iterator; a null collection gives a reader
 * whose hasNext is false and whose readNext throws DataReadException.
 */
package com.prisaza.common.batch.reader;

import java.util.Collection;
import java.util.Iterator;

public class CollectionSupportDataReader<T> implements DataReader<T> {
	private Iterator<T> data;

	public CollectionSupportDataReader(Collection<T> data) {
		if (data != null)
			this.data = data.iterator();
	}

	public boolean hasNext() {
		if (data == null)
			return false;
		return data.hasNext();
	}

	public T readNext() throws DataReadException {
		if (data == null)
			throw new DataReadException("No data to read!");

		return data.next();
	}

}
