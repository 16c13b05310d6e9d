/*
 * Immutable reply; GreeterImpl sets code "0" with a greeting, or "9" with "nobody to greet".
 */
package com.prisaza.common.locator;

/** A caller's service reply carrying a result code and text. */
public class Answer {

	private final String code;
	private final String text;

	public Answer(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
