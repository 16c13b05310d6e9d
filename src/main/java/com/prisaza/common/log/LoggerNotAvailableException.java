/*
 * Raised by LogProvider.init when a logging backend's factory method or wrapper constructor cannot
 * be resolved; each constructor passes its message and cause straight to the parent.
 */
package com.prisaza.common.log;

import com.prisaza.common.PrisazaThrowable;

public class LoggerNotAvailableException extends PrisazaThrowable {

	public LoggerNotAvailableException() {
		super();
	}

	public LoggerNotAvailableException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public LoggerNotAvailableException(String message) {
		super(message);
	}

	public LoggerNotAvailableException(Throwable throwable) {
		super(throwable);
	}

}
