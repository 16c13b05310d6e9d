/*
 * Message-only failure raised when no resource bundle exists for a locale.
 */
package com.prisaza.common.resource;

import com.prisaza.common.PrisazaException;

/**
 * Thrown when a resource bundle cannot be found for the requested locale.
 */
public class ResourceNotPresentException extends PrisazaException {

	public ResourceNotPresentException(String message) {
		super(message);
	}
}
