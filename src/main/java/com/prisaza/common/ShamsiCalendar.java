/*
 * Converts between Gregorian Date values and ShamsiDate using plain day arithmetic, and prints
 * either kind through commons-lang DateFormatUtils. miladiToShamsi counts the day of the Gregorian
 * year and shifts it by an offset built from exceptionYear and shamsiKabise. getMonthNumber and
 * getDayOfMonth then split that day count into month and day. shamsiToMiladi runs the same steps
 * in reverse. Both conversions write February's length into the shared static months array before
 * reading it, and time-of-day fields pass through unchanged.
 */
package com.prisaza.common;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.time.DateFormatUtils;

@Deprecated
public class ShamsiCalendar extends BaseObject {

	// Days of month for miladi
	public static int[] months = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * shamsiKabise treats a year as leap when its offset within a 128-year cycle is one of these
	 * values, or zero for years from 474 on.
	 */
	public static int[] khayyamTable = { 5, 9, 13, 17, 21, 25, 29, 34, 38, 42, 46, 50, 54, 58, 62, 67, 71, 75, 79, 83, 87, 91, 95, 100, 104, 108, 112, 116, 120, 124 };

	public static Date getCurrentMiladiDate() {
		return new Date();
	}

	public static ShamsiDate getCurrentShamsiDate() {
		return miladiToShamsi(getCurrentMiladiDate());
	}

	public static ShamsiDate miladiToShamsi(Date mil) {
		Calendar c = new GregorianCalendar();
		c.setTime(mil);
		int year = c.get(Calendar.YEAR);
		int mon = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int shmy;
		int shmm;
		int shmd;

		int mk = miladiKabise(year) ? 1 : 0;
		int sk = shamsiKabise(year - 622) ? 1 : 0;
		int ey = exceptionYear(year - 622);
		// Set on every call, so the day count below uses this year's February length.
		months[1] = 28 + mk;
		int days = 0;
		for (int i = 0; i < mon - 1; i++) {
			days += months[i];
		}
		days += day;
		// Example 2001-03-21: mk is 0 and sk is 1 because 1379 is leap, and ey is -1. That gives
		// days = 31+28+21 = 80, which is above 79-1+1 = 79, so the result is year 1380, day 1,
		// which maps to 1380/1/1.
		if (days > ((79 + ey + sk))) {
			shmy = year - 621; // Shamsi year
			days = days - (79 + ey + sk);
		} else {
			shmy = year - 622;
			days = days + 286 - ey;
		}

		shmm = getMonthNumber(days);
		shmd = getDayOfMonth(days);
		return new ShamsiDate(shmy, shmm, shmd, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
	}

	public static Date shamsiToMiladi(ShamsiDate shm) {
		int mon;
		int year = shm.getYear();

		int ey = exceptionYear(year);
		// Months 1 to 6 have 31 days and months 7 to 12 have 30, so month 7 day 1 is day 187.
		int dayOfYear = ((shm.getMonth() - 1) * 31) + shm.getDay();
		if (shm.getMonth() >= 7) {
			dayOfYear = 186 + ((shm.getMonth() - 7) * 30) + shm.getDay();
		}

		// For 1380/1/1: ey is 0 and day 1 is not above 286, so year becomes 2001 and the day
		// becomes 1+79 = 80. The loop then removes 31 and 28, leaving March 21.
		if (dayOfYear > (286 - ey)) {
			year += 622;
			dayOfYear -= (286 - ey);
		} else {
			year += 621;
			// miladiKabise tests the already shifted Gregorian year here.
			dayOfYear += 79 + ey + (miladiKabise(year) ? 1 : 0);

		}

		int mk = miladiKabise(year) ? 1 : 0;
		months[1] = 28 + mk;
		mon = 1;

		while (dayOfYear > months[mon - 1]) {
			dayOfYear -= months[mon - 1];
			mon++;
		}

		Calendar c = new GregorianCalendar();
		c.set(year, mon - 1, dayOfYear, shm.getHour(), shm.getMinute(), shm.getSecond());
		// set(...) above leaves the millisecond that new GregorianCalendar() took from the current
		// time, so it has to be overwritten separately.
		c.set(Calendar.MILLISECOND, shm.getMilliSecond());
		return c.getTime();

	}

	private static boolean miladiKabise(int year) {
		// && binds tighter than ||, which gives the Gregorian rule: 2000 and 2004 are leap, 1900
		// is not.
		return ((year % 4) == 0) && ((year % 100) != 0) || ((year % 400) == 0);
	}

	static boolean shamsiKabise(int year) {
		int dd;

		if (year >= 474) {
			dd = (year - 474) % 128;
			if (dd == 0) {
				return true;
			}
		} else {
			if (year >= 342) {
				dd = year - 342;
			} else {
				// Years below 342 are folded into the 128-year cycle counted back from 374.
				dd = 128 - ((374 - year) % 128);
			}
		}

		for (int i = 0; i < 30; i++) {
			if (khayyamTable[i] == dd) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns Shamsi leap years minus Gregorian leap years (at year+622) over the years from 1380
	 * up to year, with the sign flipped for years before 1380. For example, exceptionYear(1379) is
	 * -1. The loop runs once per year of distance from 1380.
	 */
	private static int exceptionYear(int year) {
		if (year == 1380) {
			return 0;
		} else {
			int mk = 0;
			int sk = 0;
			if (year > 1380) {
				for (int i = 1380; i < year; i++) {
					if (shamsiKabise(i)) {
						sk++;
					}
					if (miladiKabise(i + 622)) {
						mk++;
					}
				}

				return sk - mk;
			} else {
				for (int i = year; i < 1380; i++) {
					if (shamsiKabise(i)) {
						sk++;
					}
					if (miladiKabise(i + 622)) {
						mk++;
					}
				}

				return mk - sk;
			}
		}
	}

	private static int getDayOfMonth(int ydays) {
		// Returns 1 , 2 , ... , 31
		int k;
		// Day 186 gives 186 % 31 = 0, which maps to 31. Day 187 becomes day 1 of the 30-day half
		// of the year.
		if (ydays < 187) {
			k = ydays % 31;
			if (k == 0) {
				k = 31;
			}
		} else {
			ydays -= 186;
			k = ydays % 30;
			if (k == 0) {
				k = 30;
			}
		}

		return k;
	}

	private static int getMonthNumber(int ydays) {
		// Returns 1 , 2 , ... , 12
		if (ydays < 187) {
			// An exact multiple of 31 is the last day of a month, so day 62 is month 2, not month
			// 3.
			if (ydays % 31 != 0) {
				return 1 + (ydays / 31);
			} else {
				return (ydays / 31);
			}
		} else {
			ydays -= 186;
			if (ydays % 30 != 0) {
				return 7 + (ydays / 30);
			} else {
				return 6 + (ydays / 30);
			}
		}
	}

	public static String printMiladiDate(Date d) {
		return printMiladiDate(d, "yyyy/MM/dd HH:mm:ss.SS");
	}

	public static String printMiladiDate(Date d, String format) {
		return DateFormatUtils.format(d, format);
	}

	public static String printShamsiDate(ShamsiDate d) {
		return printShamsiDate(d, "yyyy/MM/dd HH:mm:ss.SS");
	}

	public static String printShamsiDate(ShamsiDate d, String format) {
		// Shamsi fields go into a GregorianCalendar only to reuse the formatter; no conversion
		// happens. The fields are read back as set, so a day the Gregorian month lacks, such as
		// the 31st of month 2, is not rolled into the next month.
		Calendar c = new GregorianCalendar(d.getYear(), d.getMonth() - 1, d.getDay(), d.getHour(), d.getMinute(), d.getSecond()) {
			public int get(int field) {
				return isSet(field) ? internalGet(field) : super.get(field);
			}
		};
		c.set(Calendar.MILLISECOND, d.getMilliSecond());
		return DateFormatUtils.format(c, format);
	}
}
