/*
 * General checked exception whose constructors only forward to PrisazaThrowable; the no-argument
 * one gets the "No message included" text.
 */
package com.prisaza.common;

public class PrisazaException extends PrisazaThrowable {

	public PrisazaException() {
	}

	public PrisazaException(String message) {
		super(message);
	}

	public PrisazaException(String message, Throwable cause) {
		super(message, cause);
	}

	public PrisazaException(Throwable cause) {
		super(cause);
	}

}
