/*
 * Parse failure that can carry the id of the failing record.
 */
package com.prisaza.common.io;

import com.prisaza.common.PrisazaException;

/**
 * Thrown when a record cannot be parsed or written. The param, when given, identifies the failing
 * record (its id), so that ParserHelper can report it and go on with the others.
 */
public class ParserException extends PrisazaException {

	/**
	 * Stays null when the one-argument constructor is used, so readers must allow for a missing
	 * id.
	 */
	private Object param;

	public ParserException(String message) {
		super(message);
	}

	public ParserException(String message, Object param) {
		super(message);
		this.param = param;
	}

	public Object getParam() {
		return param;
	}
}
