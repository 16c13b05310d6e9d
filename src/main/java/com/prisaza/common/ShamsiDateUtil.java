/*
 * Converts between java.util.Date and Persian calendar strings through the joyds1 PersianCalendar
 * and its SimpleDateFormat, using the ShamsiDateFormat patterns. It also converts yyyyMMdd date
 * numbers and HHmmss time numbers to and from separated strings. Most helpers catch every
 * exception and return null or an empty string instead.
 */
package com.prisaza.common;

import fi.joensuu.joyds1.calendar.PersianCalendar;
import fi.joensuu.joyds1.calendar.format.DateFormat;
import fi.joensuu.joyds1.calendar.format.SimpleDateFormat;

import java.text.NumberFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ShamsiDateUtil {

	/**
	 * Tries SHORT, MEDIUM, SIMPLE in declaration order. The first call that does not throw wins
	 * even if it returns null, so input shorter than the SHORT pattern gives null at once. Gives
	 * null if every format throws.
	 */
	public static Date parseDate(String date) throws Exception {
		Date miladiDate = null;
		for (ShamsiDateFormat dateFormat : ShamsiDateFormat.values()) {
			try {
				miladiDate = parseDate(date, dateFormat);
				break;
			} catch (Exception ignore) {
			}
		}
		return miladiDate;
	}

	public static Date parseDate(String date, ShamsiDateFormat shamsiDateFormat) throws Exception {
		Date miladiDate = null;
		// A null date, one shorter than the format's pattern, or a null format gives null without
		// parsing.
		if (date != null && shamsiDateFormat != null && date.length() >= shamsiDateFormat.getPattern().length()) {
			DateFormat dateFormat = new SimpleDateFormat(shamsiDateFormat.getPattern());
			PersianCalendar persianCalendar = new PersianCalendar();
			// parse fills the PersianCalendar in place, and its Gregorian form then supplies the
			// Date.
			dateFormat.parse(date, persianCalendar);
			miladiDate = persianCalendar.toJavaUtilGregorianCalendar().getTime();
		}
		return miladiDate;
	}

	public static String toShamsi(Date date) {
		String shamsiDate = "";
		try {
			// An exception here yields "", but a null date still returns null from the overload.
			shamsiDate = toShamsi(date, ShamsiDateFormat.getDefault());
		} catch (Exception ignore) {
		}
		return shamsiDate;
	}

	public static String toShamsi(Date date, ShamsiDateFormat shamsiDateFormat) {
		if (date == null || shamsiDateFormat == null) {
			return null;
		} else {
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			PersianCalendar persianCalendar = new PersianCalendar(calendar);
			SimpleDateFormat format = new SimpleDateFormat(shamsiDateFormat.getPattern());
			return format.format(persianCalendar);
		}
	}

	public static String toShamsi(Date date, String shamsiDateFormat) {
		if (date == null || shamsiDateFormat == null) {
			return null;
		} else {
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			PersianCalendar persianCalendar = new PersianCalendar(calendar);
			SimpleDateFormat format = new SimpleDateFormat(shamsiDateFormat);
			return format.format(persianCalendar);
		}
	}

	public static String today() {
		return today(ShamsiDateFormat.getDefault());
	}

	public static String today(ShamsiDateFormat shamsiDateFormat) {
		if (shamsiDateFormat == null) {
			return "";
		} else {
			PersianCalendar calendar = new PersianCalendar();
			// set iran locale
			Locale locale = new Locale("fa", "IR");
			// Only this method passes a locale, fa-IR, to the formatter; a null format gives ""
			// rather than null.
			DateFormat format = new SimpleDateFormat(shamsiDateFormat.getPattern(), locale);
			return format.format(calendar);
		}
	}

	public static Long toShamsiLong(String date, String sep) {
		Long shamsiDate = null;
		if (sep == null || sep.length() == 0) {
			sep = "-";
		}
		try {
			// Every occurrence of sep is removed, so "1380-01-01" becomes 13800101. A null date or
			// non-digit text is caught and yields null.
			String temp = date.replace(sep, "");
			shamsiDate = Long.valueOf(temp);
		} catch (Exception ignore) {
		}
		return shamsiDate;
	}

	public static Integer toShamsiYearMonthInt(Date date) {
		Integer shamsiDate = null;
		try {
			String shamsi = toShamsi(date);
			// The first seven characters of the MEDIUM form, for example "1380-01" from
			// "1380-01-01", become 138001. A null date makes toShamsi return null, and that
			// failure is caught here to yield null.
			String temp = shamsi.substring(0, 7).replace("-", "");
			shamsiDate = Integer.valueOf(temp);
		} catch (Exception ignore) {
		}
		return shamsiDate;
	}

	public static String toShamsiString(Long date, String sep) {
		String shamsiDate = null;
		if (sep == null || sep.length() == 0) {
			sep = "-";
		}
		try {
			String temp = date.toString();
			// 13800101 becomes "1380-01-01". Digits past the eighth are dropped, and fewer than
			// eight digits throw, which yields null.
			shamsiDate = temp.substring(0, 4) + sep + temp.substring(4, 6) + sep + temp.substring(6, 8);

		} catch (Exception ignore) {
		}
		return shamsiDate;
	}

	public static Long toTimeLong(String time, String sep) {
		Long longTime = null;
		if (sep == null || sep.length() == 0) {
			sep = ":";
		}
		try {
			// "12:30:05" becomes 123005.
			String temp = time.replace(sep, "");
			longTime = Long.valueOf(temp);
		} catch (Exception ignore) {
		}
		return longTime;
	}

	public static String toTimeString(Long time, String sep) {
		String stringTime = null;
		if (sep == null || sep.length() == 0) {
			sep = ":";
		}
		if (time == null) {
			time = 0L;
		}
		try {
			NumberFormat numberFormat = NumberFormat.getIntegerInstance();
			numberFormat.setMinimumIntegerDigits(6);
			numberFormat.setGroupingUsed(false);
			// Pads to six digits, so 93005 becomes "093005" and then "09:30:05", and a null time
			// gives "00:00:00". Longer values keep only their first six digits.
			String temp = numberFormat.format(time);
			stringTime = temp.substring(0, 2) + sep + temp.substring(2, 4) + sep + temp.substring(4, 6);
		} catch (Exception ignore) {
		}
		return stringTime;
	}

	public static int daysAfterDate(Date targetDate) {
		int differ = 0;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date());
		PersianCalendar persianCalendar = new PersianCalendar(calendar);

		GregorianCalendar targetCalendar = new GregorianCalendar();
		targetCalendar.setTime(targetDate);
		PersianCalendar targetPersianCalendar = new PersianCalendar(targetCalendar);
		// Only the month numbers and today's day enter the result; years and the target's day do
		// not. With today in month 5, day 10, and a target in month 3, the result is (2-1)*30+10 =
		// 40. A month that is not later than the target's gives 0.
		int months = persianCalendar.getMonth() - targetPersianCalendar.getMonth();
		if (months > 0) {
			differ = ((months - 1) * 30) + persianCalendar.getDay();
		}
		return differ;
	}
}
