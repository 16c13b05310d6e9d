/*
 * Names the locales the message lookups recognize, each wrapping a java.util.Locale; Unspecified
 * wraps null.
 */
package com.prisaza.common.resource;

import java.util.Locale;

public enum SupportedLocale {
	
	Arabic(new Locale("ar")),
	
	English(Locale.ENGLISH),

	Farsi(new Locale("fa")),
	
	Finglish(new Locale("fa", "IR", "fg")),
	
	Unspecified(null);
	
	private Locale value;
	
	SupportedLocale(Locale value) {
		this.value = value;
	}
	
	/**
	 * Matches by exact Locale equality, so en_US or fa_IR map to Unspecified, as does null.
	 */
	public static SupportedLocale getFromValue(Locale value) {
		if (value == null) {
			return Unspecified;
		}
		if (value.equals(Locale.ENGLISH)) {
			return English;
		} else if (value.equals(new Locale("fa"))) {
			return Farsi;
		} else if (value.equals(new Locale("ar"))) {
			return Arabic;
		} else if (value.equals(new Locale("fa", "IR", "fg"))) {
			return Finglish;
		}
		return Unspecified;
	}
	
	public Locale getJavaLocale() {
		return value;
	}

}
