/*
 * Abstract checked base for these exceptions. Its no-argument constructor supplies a fixed
 * placeholder message, and toString prints the message with the cause's message, or N/A when there
 * is no cause.
 */
package com.prisaza.common;

public abstract class PrisazaThrowable extends Exception {

	protected static final String NO_MESSAGE_INCLUDED = "No message included";

	public PrisazaThrowable() {
		super(NO_MESSAGE_INCLUDED);
	}

	public PrisazaThrowable(String message, Throwable cause) {
		super(message, cause);
	}

	public PrisazaThrowable(Throwable cause) {
		super(cause);
	}

	public PrisazaThrowable(String message) {
		super(message);
	}

	@Override
	public String toString() {
		return "[message: " + getMessage() + ", cause message: " + (getCause() == null ? "N/A" : getCause().getMessage());
	}
}
