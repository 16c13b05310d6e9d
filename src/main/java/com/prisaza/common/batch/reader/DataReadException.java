/*
 * Checked exception that carries only a message, with no cause.
 */
package com.prisaza.common.batch.reader;

/**
 * Checked exception of a DataReader that cannot read its next entry.
 */
public class DataReadException extends Exception {

	public DataReadException(String message) {
		super(message);
	}
}
