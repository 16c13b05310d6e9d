/*
 * Error a message generation strategy raises when it cannot build its string; the constructors
 * pass message, fault code, cause and parameters straight to the base exception.
 */
package com.prisaza.common.log.strategy;

import com.prisaza.common.PrisazaCodeBasedException;

public class MessageGeneratorException extends PrisazaCodeBasedException {

    public MessageGeneratorException(String message) {
        super(message);
    }

    public MessageGeneratorException(String message, String faultCode, Object... params) {
        super(message, faultCode, params);
    }

    public MessageGeneratorException(String message, String faultCode, Throwable cause, Object... params) {
        super(message, faultCode, cause, params);
    }
}
