/*
 * Unchecked exception for batch job callback failures, with the four standard constructors passing
 * straight to RuntimeException.
 */
package com.prisaza.common.batch;

public class BatchJobCallbackInvocationException extends RuntimeException {
	public BatchJobCallbackInvocationException() {
		super();
	}

	public BatchJobCallbackInvocationException(String message, Throwable cause) {
		super(message, cause);
	}

	public BatchJobCallbackInvocationException(String message) {
		super(message);
	}

	public BatchJobCallbackInvocationException(Throwable cause) {
		super(cause);
	}
}
