/*
 * Wraps the underlying reflective failure as its cause, so callers need neither declare nor catch
 * checked exceptions.
 */
package com.prisaza.common.util;

/**
 * Unchecked failure of a reflective call made by ReflectionUtil.
 */
public class ReflectionException extends RuntimeException {

	public ReflectionException(Throwable cause) {
		super(cause);
	}

	public ReflectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
