/*
 * Signals Iransystem failures; each constructor hands its message and cause unchanged to
 * PrisazaThrowable, and the no-argument one passes neither.
 */
package com.prisaza.common.io.iransystem;

import com.prisaza.common.PrisazaThrowable;

/**
 * Exception Class for Iransystem
 */
public class IransystemException extends PrisazaThrowable {


    public IransystemException() {
    }

    public IransystemException(String message, Throwable cause) {
        super(message, cause);
    }

    public IransystemException(Throwable cause) {
        super(cause);
    }

    public IransystemException(String message) {
        super(message);
    }
}
