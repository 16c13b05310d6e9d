/*
 * Holds one Locale per thread, so each thread can carry its own language. Reading it before any
 * set stores and returns English, and setting null also stores English.
 */
package com.prisaza.common.resource;

import java.util.Locale;

public class LocaleManager {
	
	private static final ThreadLocal<Locale> currentLocale = new ThreadLocal<Locale>(); 
 	
	public static Locale getCurrentLocale() {
		Locale locale = currentLocale.get();
		if (locale == null) {
			locale = Locale.ENGLISH;
			currentLocale.set(locale);
		}
		return locale;
	}
	
	public static void setCurrentLocale(Locale locale) {
		if (locale == null) {
			currentLocale.set(Locale.ENGLISH);
		} else {
			currentLocale.set(locale);
		}
	}
	
	/**
	 * Reads the raw thread value, so a thread that never set a locale gets Unspecified rather than
	 * English.
	 */
	public static SupportedLocale getCurrentSupportedLocale() {
		Locale locale = currentLocale.get();
		return SupportedLocale.getFromValue(locale);
	}
	
	public static void setCurrentSupportedLocale(SupportedLocale locale) {
		setCurrentLocale(locale.getJavaLocale());
	}

}
