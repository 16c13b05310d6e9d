/*
 * Thrown by SearchFilter.validateRanges when a range's start exceeds its end; the three-argument
 * form also hands both bounds to the superclass.
 */
package com.prisaza.common.persistence.query;

import com.prisaza.common.PrisazaCodeBasedException;

public class InvalidRangeException extends PrisazaCodeBasedException {
    public InvalidRangeException() {
        super("", "");
    }

    public InvalidRangeException(String message) {
        super(message, "");
    }

    public InvalidRangeException(String message, Object start, Object end) {
        super(message, "", start, end);
    }
}
