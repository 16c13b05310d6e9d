/*
 * Holds a Shamsi date and time as plain ints and formats them. Only getAValidInstance checks the
 * date, against month lengths that depend on the year through ShamsiCalendar.shamsiKabise; the
 * constructors store any values as given.
 */
package com.prisaza.common;

/**
 * A Shamsi (Persian) date and time of day. Months are 1-based.
 */
public class ShamsiDate {

	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	private int milliSecond;

	public ShamsiDate(int year, int month, int day) {
		this(year, month, day, 0, 0, 0, 0);
	}

	/**
	 * No check is made here, so month 13 or day 0 is stored as is; use getAValidInstance for a
	 * checked date.
	 */
	public ShamsiDate(int year, int month, int day, int hour, int minute, int second, int milliSecond) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.milliSecond = milliSecond;
	}

	/**
	 * Months 1 to 6 have 31 days, 7 to 11 have 30, and 12 has 30 in a leap year and 29 otherwise.
	 */
	public static ShamsiDate getAValidInstance(int year, int month, int day) throws CalendarException {
		// The month length is chosen before the range check, so the leap test still runs for month
		// 13. E.g. month 12, day 30 in a non-leap year gives lastDay 29, and the check throws.
		int lastDay = month <= 6 ? 31 : month <= 11 ? 30 : ShamsiCalendar.shamsiKabise(year) ? 30 : 29;
		if (month < 1 || month > 12 || day < 1 || day > lastDay) {
			throw new CalendarException(CalendarException.CODE_INVALID_DATE, "invalid Shamsi date " + year + "/" + month + "/" + day);
		}
		return new ShamsiDate(year, month, day);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	public int getMilliSecond() {
		return milliSecond;
	}

	/**
	 * yyyy/MM/dd, zero-padded.
	 */
	public String toStringDate() {
		return String.format("%04d/%02d/%02d", year, month, day);
	}

	/**
	 * HH:mm:ss, zero-padded.
	 */
	public String toStringTime() {
		// The milliseconds are not part of this text.
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}
}
