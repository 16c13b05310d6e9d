/*
 * Coded service failure that passes a message, a fault code, an optional cause and parameters to
 * PrisazaCodeBasedException; ServiceExceptionInterceptor throws it when a response code is not a
 * success code.
 */
package com.prisaza.common.locator.agent;

import com.prisaza.common.PrisazaCodeBasedException;

public class GeneralServiceException extends PrisazaCodeBasedException {

    public GeneralServiceException(String message, String faultCode, Object... params) {
        super(message, faultCode, params);
    }

    public GeneralServiceException(String message, String faultCode, Throwable cause, Object... params) {
        super(message, faultCode, cause, params);
    }
}
