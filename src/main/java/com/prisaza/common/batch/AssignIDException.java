/*
 * Unchecked exception for a failed batch id assignment; the no-argument and cause-only
 * constructors supply a default message.
 */
package com.prisaza.common.batch;

public class AssignIDException extends RuntimeException {
	public AssignIDException() {
		super("Could not assign batch id to record(s)");
	}

	public AssignIDException(String message, Throwable cause) {
		super(message, cause);
	}

	public AssignIDException(String message) {
		super(message);
	}

	public AssignIDException(Throwable cause) {
		super("Could not assign batch id to record(s)", cause);
	}
}
