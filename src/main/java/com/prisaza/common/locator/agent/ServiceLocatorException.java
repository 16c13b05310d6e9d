/*
 * Service-locator failure, with or without the underlying cause, both passed to PrisazaException.
 */
package com.prisaza.common.locator.agent;

import com.prisaza.common.PrisazaException;

/**
 * Thrown when the service locator cannot be initialized or cannot give the requested service.
 */
public class ServiceLocatorException extends PrisazaException {

    public ServiceLocatorException(String message) {
        super(message);
    }

    /**
     * Keeps the cause so that the original failure stays in the stack trace.
     */
    public ServiceLocatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
