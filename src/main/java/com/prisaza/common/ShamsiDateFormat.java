package com.prisaza.common;

public enum ShamsiDateFormat {

	/**
	 * Patterns for the joyds1 SimpleDateFormat. SIMPLE has a two-digit year.
	 */
	SHORT("yyyy/M/dd"), MEDIUM("yyyy-MM-dd"), SIMPLE("yyMMdd");

	private String pattern;

	ShamsiDateFormat(String pattern) {
		this.pattern = pattern;
	}

	public static ShamsiDateFormat getDefault() {
		return MEDIUM;
	}

	public String getPattern() {
		return pattern;
	}
}
