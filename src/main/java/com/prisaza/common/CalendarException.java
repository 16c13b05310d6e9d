/*
 * Deprecated checked exception for calendar faults that stores its int code, such as the two
 * constants, as the string fault code.
 */
package com.prisaza.common;

@Deprecated
public class CalendarException extends PrisazaCodeBasedException {

	public static final int CODE_INVALID_DATE = -2;

	public static final int CODE_CONVERSION_IMPOSSIBLE = -3;

	public CalendarException(int code, String msg) {
		super(msg, String.valueOf(code));
	}

	public CalendarException(int code, String msg, Exception e) {
		super(msg, String.valueOf(code), e);
	}

}
