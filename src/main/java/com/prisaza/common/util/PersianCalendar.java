/*
 * Holds one GregorianCalendar that setGregorianDate sets and the two format methods read; the
 * parse methods are static and build their own calendars. Shamsi text goes through the
 * fi.joensuu.joyds1 calendar and its SimpleDateFormat, and Gregorian text goes through
 * java.text.SimpleDateFormat.
 */
package com.prisaza.common.util;

import fi.joensuu.joyds1.calendar.format.SimpleDateFormat;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Formats a Gregorian date as Shamsi or Gregorian text by pattern, and parses such text back.
 */
public class PersianCalendar {

	/**
	 * Starts at the current time, so formatting before setGregorianDate gives the present moment.
	 */
	private GregorianCalendar gregorian = new GregorianCalendar();

	public void setGregorianDate(Date date) {
		gregorian.setTime(date);
	}

	/**
	 * The Shamsi date in the given pattern.
	 */
	public String getDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new fi.joensuu.joyds1.calendar.PersianCalendar(gregorian));
	}

	/**
	 * The Gregorian date in the given pattern.
	 */
	public String toGregorian(String pattern) {
		return new java.text.SimpleDateFormat(pattern).format(gregorian.getTime());
	}

	public static Calendar parsePersian(String text, String pattern) {
		fi.joensuu.joyds1.calendar.PersianCalendar calendar = new fi.joensuu.joyds1.calendar.PersianCalendar();
		try {
			// Fills the Shamsi calendar in place, which is then converted to a Gregorian Calendar
			// for the caller.
			new SimpleDateFormat(pattern).parse(text, calendar);
		} catch (ParseException e) {
			// The checked ParseException becomes an unchecked IllegalArgumentException that names
			// the text and the pattern.
			throw new IllegalArgumentException("'" + text + "' is not a Shamsi date of pattern '" + pattern + "'", e);
		}
		return calendar.toJavaUtilGregorianCalendar();
	}

	public static Calendar parseGregorian(String text, String pattern) {
		Calendar calendar = new GregorianCalendar();
		try {
			// java.text parsing is lenient by default, so out-of-range fields roll over instead of
			// failing.
			calendar.setTime(new java.text.SimpleDateFormat(pattern).parse(text));
		} catch (ParseException e) {
			throw new IllegalArgumentException("'" + text + "' is not a date of pattern '" + pattern + "'", e);
		}
		return calendar;
	}
}
