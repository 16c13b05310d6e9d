/*
 * Converts and compares dates between the Shamsi calendar, held as formatted strings, and the
 * Miladi calendar, held as java.util.Date or as strings in a configurable pattern. The patterns,
 * the field symbols and the general date type all live in one static Properties object, which is
 * loaded by initPorperties or filled with defaults on first use by getProps. Each field is found
 * by locating its symbol in the Shamsi pattern and cutting the same span from the input.
 * Conversions validate through shamsiDateIsValid, build a ShamsiDate and hand it to
 * ShamsiCalendar. Dates are also packed into, and unpacked from, eight-digit year-month-day longs.
 * Call initPorperties before the first Miladi formatting, because the formatter pattern is
 * captured only once.
 */
package com.prisaza.common.util;

import com.prisaza.common.CalendarException;
import com.prisaza.common.PrisazaException;
import com.prisaza.common.ShamsiCalendar;
import com.prisaza.common.ShamsiDate;
import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.resource.ResourceUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

public class CalendarUtils {
	private static final Logger logger = LogFactory.getLogger(CalendarUtils.class);
	public static final String SHAMSI_TYPE = "SHAMSI";
	public static final String MILADI_TYPE = "MILADI";
	public static final String GENERAL_FORMAT_DATE = "generalFormatDate";
	public static final String YEAR_SYMBOL_KEY = "YEAR_SYMBOL";
	public static final String ENGLISH_SEPERATOR_SYMBOL_KEY = "ENGLISH_SEPERATOR_SYMBOL";
	public static final String PERSIAN_SEPERATOR_SYMBOL_KEY = "PERSIAN_SEPERATOR_SYMBOL";
	public static final String DAY_SYMBOL_KEY = "DAY_SYMBOL";
	public static final String MONTH_SYMBOL_KEY = "MONTH_SYMBOL";
	public static final String MILADI_FORMAT_KEY = "MILADI_FORMAT";
	public static final String SHAMSI_FORMAT_KEY = "SHAMSI_FORMAT_KEY";
	public static final Short LAST_DAY_IN_FIRST_SIX_MONTHS_OF_YEAR = (short) 31;
	public static final Short LAST_DAY_IN_SECOND_SIX_MONTHS_OF_YEAR_EXCEPT_LAST_MONTH = (short) 30;
	public static final Short LAST_DAY_IN_LAST_MONTH_OF_YEAR = (short) 29;
	public static final Short MEHR_MONTH = (short) 7;
	public static final Short BAHMAN_MONTH = (short) 11;
	public static final Short ESFAND_MONTH = (short) 12;
	/**
	 * getShamsiDateInLong packs a date as year*10000 + month*100 + day, so 1399-05-12 gives
	 * 13990512. The index and length constants below slice that same eight-digit string apart
	 * again in getShamsiDateFromLong.
	 */
	public static final Integer YEAR_COEFFICIENT_TO_GET_DATE_IN_LONG = 10000;
	public static final Integer MONTH_COEFFICIENT_TO_GET_DATE_IN_LONG = 100;
	public static final Short START_INDEX_OF_YEAR_IN_LONG_VALUE_OF_DATE = (short) 0;
	public static final Short YEAR_NUMBER_OF_DIGITS_IN_LONG_VALUE_OF_DATE = (short) 4;
	public static final Short START_INDEX_OF_MONTH_IN_LONG_VALUE_OF_DATE = (short) 4;
	public static final Short YEAR_AND_MONTH_NUMBER_OF_DIGITS_IN_LONG_VALUE_OF_DATE = (short) 6;
	public static final Short START_INDEX_OF_DAY_IN_LONG_VALUE_OF_DATE = (short) 6;
	public static final Short YEAR_AND_MONTH_AND_DAY_NUMBER_OF_DIGITS_IN_LONG_VALUE_OF_DATE = (short) 8;

	/**
	 * Prototype built lazily from the Miladi pattern on first use and then cloned for each caller.
	 * Its pattern is fixed at that moment, so a later initPorperties call does not change Miladi
	 * formatting or parsing.
	 */
	private static SimpleDateFormat miladiFormater;
	/**
	 * Shared settings, null until initPorperties loads a file or getProps fills in the defaults;
	 * every getter reads through getProps.
	 */
	private static Properties props;

	private static SimpleDateFormat getMiladiFormater() throws PrisazaException {
		if (miladiFormater == null) {
			miladiFormater = new SimpleDateFormat(getMiladiDateFormat());
		}
		// a copy for each caller, as a SimpleDateFormat may not be shared between threads
		return (SimpleDateFormat) miladiFormater.clone();
	}

	/**
	 * Start is the first index of the year symbol in the Shamsi pattern. len grows while the
	 * symbol still occurs at or after start + len, so it ends as last occurrence minus start plus
	 * one. With the default "yyyyMMdd" that gives start 0 and len 4, so "13990512" yields 1399.
	 * The input is cut at the same positions, so it must line up with the pattern.
	 */
	public static int getYearShamsi(String date) throws PrisazaException {
		int start = getShamsiDateFormat().indexOf(getYearSymbol());
		int len = 0;
		while (getShamsiDateFormat().indexOf(getYearSymbol(), start + len) != -1) {
			len++;
		}
		String yearStr = date.substring(start, start + len);
		return Integer.valueOf(yearStr);
	}

	/**
	 * Uses the same span search with the month symbol. The default pattern gives start 4 and len
	 * 2, so "13990512" yields 5. "1399/05/12" is cut one position later, at substring(5, 7), which
	 * is again "05".
	 */
	public static int getMonthShamsi(String date) throws PrisazaException {
		int start = getShamsiDateFormat().indexOf(getMonthSymbol());
		int len = 0;
		while (getShamsiDateFormat().indexOf(getMonthSymbol(), start + len) != -1) {
			len++;
		}
		String monthStr;
		// slash-separated input: skip the separator after the year
		if (date.contains("/")) {
			monthStr = date.substring(start + 1, start + len + 1);
		} else {
			monthStr = date.substring(start, start + len);
		}
		return Integer.valueOf(monthStr);
	}

	/**
	 * With the default pattern the day span is start 6 and len 2. "13990512" gives 12, and
	 * "1399/05/12" is read from substring(8, 10), also 12.
	 */
	public static int getDayShamsi(String date) throws PrisazaException {
		int start = getShamsiDateFormat().indexOf(getDaySymbol());
		int len = 0;
		while (getShamsiDateFormat().indexOf(getDaySymbol(), start + len) != -1) {
			len++;
		}
		String dayStr;
		// slash-separated input: skip both separators before the day
		if (date.contains("/")) {
			dayStr = date.substring(start + 2, start + len + 2);
		} else {
			dayStr = date.substring(start, start + len);
		}
		return Integer.valueOf(dayStr);
	}

	/**
	 * Adds days by passing through a Miladi Date. Calendar.add rolls over month and year
	 * boundaries, and a negative count goes backwards. The result is then formatted with the
	 * Miladi pattern and converted back by miladiToShamsi. The input must be a valid Shamsi date,
	 * because shamsiToMiladiDate returns null otherwise.
	 */
	public static String addDayToshamsiDate(String shamsi, short numberOfDay)
			throws PrisazaException {
		Calendar cl = Calendar.getInstance();
		cl.setTime(shamsiToMiladiDate(shamsi));
		cl.add(Calendar.DAY_OF_MONTH, numberOfDay);
		String miladiDate = getMiladiFormater().format(cl.getTime());
		return miladiToShamsi(miladiDate);
	}

	/**
	 * Does the same day arithmetic in the default time zone and keeps the time of day; the
	 * argument Date itself is left unchanged.
	 */
	public static Date addDayTomiladiDate(Date date, short numberOfDay)
			throws PrisazaException {
		Calendar cl = Calendar.getInstance();
		cl.setTime(date);
		cl.add(Calendar.DAY_OF_MONTH, numberOfDay);
		return cl.getTime();
	}

	public static String getShamsiDate(short year, short month, short day) {
		ShamsiDate shamsiDate = new ShamsiDate(year, month, day);
		return shamsiDate.toStringDate();
	}

	/**
	 * Packs the fields arithmetically, e.g. 1399, 5, 12 gives 13990512. Values are not
	 * range-checked, so month 13 simply yields 13991312.
	 */
	public static Long getShamsiDateInLong(short year, short month, short day) {
		return Long
				.valueOf(
						(year * YEAR_COEFFICIENT_TO_GET_DATE_IN_LONG + month
								* MONTH_COEFFICIENT_TO_GET_DATE_IN_LONG + day))
				.longValue();
	}

	/**
	 * Reverses the packing by slicing the decimal string: first four digits are the year, the next
	 * two the month, the next two the day, so 13990512 becomes 1399, 5, 12. A shorter value throws
	 * from substring, digits after the eighth are ignored, and null returns null.
	 */
	public static String getShamsiDateFromLong(Long dateLongValue) {
		String date = null;
		if (dateLongValue != null) {
			String dateInStringFormat = String.valueOf(dateLongValue);
			int year = Integer.parseInt(dateInStringFormat.substring(
					START_INDEX_OF_YEAR_IN_LONG_VALUE_OF_DATE,
					YEAR_NUMBER_OF_DIGITS_IN_LONG_VALUE_OF_DATE));
			int month = Integer.parseInt(dateInStringFormat.substring(
					START_INDEX_OF_MONTH_IN_LONG_VALUE_OF_DATE,
					YEAR_AND_MONTH_NUMBER_OF_DIGITS_IN_LONG_VALUE_OF_DATE));
			int day = Integer.parseInt(dateInStringFormat.substring(
					START_INDEX_OF_DAY_IN_LONG_VALUE_OF_DATE,
					YEAR_AND_MONTH_AND_DAY_NUMBER_OF_DIGITS_IN_LONG_VALUE_OF_DATE));
			date = getShamsiDate((short) year, (short) month, (short) day);
		}
		return date;
	}

	/**
	 * Throws PrisazaException on an invalid date, unlike shamsiToMiladiDate, which returns null
	 * for one.
	 */
	public static String shamsiToMiladiStr(String shamsi) throws PrisazaException {
		if (shamsiDateIsValid(shamsi)) {
			ShamsiDate shamsiDate = new ShamsiDate(getYearShamsi(shamsi),
					getMonthShamsi(shamsi), getDayShamsi(shamsi));
			Date d = ShamsiCalendar.shamsiToMiladi(shamsiDate);
			return getMiladiFormater().format(d);
		} else {
			throw new PrisazaException("bad format for Shamsi date");
		}
	}

	public static Date shamsiToMiladiDate(String shamsi) throws PrisazaException {
		if (shamsiDateIsValid(shamsi)) {
			ShamsiDate shamsiDate = new ShamsiDate(getYearShamsi(shamsi),
					getMonthShamsi(shamsi), getDayShamsi(shamsi));
			return ShamsiCalendar.shamsiToMiladi(shamsiDate);
		}
		return null;
	}

	/**
	 * Parses with the configured Miladi pattern and returns only the Shamsi date part; a
	 * ParseException becomes PrisazaException.
	 */
	public static String miladiToShamsi(String miladi) throws PrisazaException {
		Date miladiDate = null;
		try {
			miladiDate = getMiladiFormater().parse(miladi);
			ShamsiDate shamsiDate = ShamsiCalendar.miladiToShamsi(miladiDate);
			return shamsiDate.toStringDate();
		} catch (ParseException e) {
			throw new PrisazaException("bad format for Miladi date");
		}
	}

	/**
	 * Unlike the String overload, appends the time of day after a space.
	 */
	public static String miladiToShamsi(Date miladi) {
		ShamsiDate shamsiDate = ShamsiCalendar.miladiToShamsi(miladi);
		return shamsiDate.toStringDate() + " " + shamsiDate.toStringTime();
	}

	public static String getCurrentShamsiDate() {
		return ShamsiCalendar.getCurrentShamsiDate().toStringDate();
	}

	/**
	 * Zero-pads the year to four digits and the month and day to two before concatenating, so
	 * 1399, 5, 12 becomes "13990512" and then 13990512. A year longer than four digits is kept
	 * whole and lengthens the number.
	 */
	public static Long getCurrentShamsiDateLongValue() {
		ShamsiDate shamsiDate = ShamsiCalendar.getCurrentShamsiDate();
		String date = "";
		String year = String.valueOf(shamsiDate.getYear());
		String month = String.valueOf(shamsiDate.getMonth());
		String day = String.valueOf(shamsiDate.getDay());
		while (year.length() < 4) {
			year = "0" + year;
		}
		date = year;
		while (month.length() < 2) {
			month = "0" + month;
		}
		date += month;
		while (day.length() < 2) {
			day = "0" + day;
		}
		date += day;
		return Long.valueOf(date);
	}

	/**
	 * Applies the same padding to the fields read from the string; the fields are not
	 * range-checked here.
	 */
	public static Long getShamsiDateLongValue(String shamsiDate) throws PrisazaException {
		String date = "";
		String year = String.valueOf(CalendarUtils.getYearShamsi(shamsiDate));
		String month = String.valueOf(CalendarUtils.getMonthShamsi(shamsiDate));
		String day = String.valueOf(CalendarUtils.getDayShamsi(shamsiDate));
		while (year.length() < 4) {
			year = "0" + year;
		}
		date = year;
		while (month.length() < 2) {
			month = "0" + month;
		}
		date += month;
		while (day.length() < 2) {
			day = "0" + day;
		}
		date += day;
		return Long.valueOf(date);
	}

	public static String getCurrentMiladiStr() throws PrisazaException {
		Date currentDate = ShamsiCalendar.getCurrentMiladiDate();
		return getMiladiFormater().format(currentDate);
	}

	public static Date getCurrentMiladiDate() {
		return ShamsiCalendar.getCurrentMiladiDate();
	}

	public static String getCurrentTime() {
		return ShamsiCalendar.getCurrentShamsiDate().toStringTime();
	}

	/**
	 * Uses a fixed pattern, independent of the configured Miladi pattern, and creates a new
	 * formatter on each call.
	 */
	public static String getMiladiDateWithOutTime(Date d) {
		SimpleDateFormat miladiFormater = new SimpleDateFormat("yyyy-MM-dd");
		return miladiFormater.format(d);
	}

	public static String getMiladiDateWithOutTimeAndDay(Date d) {
		SimpleDateFormat miladiFormater = new SimpleDateFormat("yyyy-MM");
		return miladiFormater.format(d);
	}

	/**
	 * Returns the current instant as milliseconds since the Unix epoch.
	 */
	public static long getCurrentMiladiLong() throws PrisazaException {
		Date currentDate = ShamsiCalendar.getCurrentMiladiDate();
		return currentDate.getTime();
	}

	/**
	 * The literal "0" is returned unchanged before any type check. A dateType other than SHAMSI or
	 * MILADI, compared ignoring case, yields an empty string rather than an error.
	 */
	public static String getDateWithGeneralFormat(String date, String dateType)
			throws PrisazaException {
		if (date.equalsIgnoreCase("0")) {
			return date;
		} else {
			if (dateType.equalsIgnoreCase(SHAMSI_TYPE)) {
				return getDateWithGeneralFormatFromShamsiDate(date);
			} else if (dateType.equalsIgnoreCase(MILADI_TYPE)) {
				return getDateWithGeneralFormatFromMiladiDate(date);
			}
			return "";
		}
	}

	/**
	 * When the general type is SHAMSI, the fields are parsed and re-rendered through ShamsiDate,
	 * so the output follows toStringDate rather than the input layout. When it is MILADI, the date
	 * is converted; any other setting yields an empty string.
	 */
	public static String getDateWithGeneralFormatFromShamsiDate(String date)
			throws PrisazaException {
		if (getGeneralDateType().equalsIgnoreCase(SHAMSI_TYPE)) {
			int day = getDayShamsi(date);
			int month = getMonthShamsi(date);
			int year = getYearShamsi(date);
			return getShamsiDate((short) year, (short) month, (short) day);
		} else if (getGeneralDateType().equalsIgnoreCase(MILADI_TYPE)) {
			return shamsiToMiladiStr(date);
		}
		return "";
	}

	/**
	 * Mirrors the Shamsi case, except that an unknown general type throws instead of returning an
	 * empty string.
	 */
	private static String getDateWithGeneralFormatFromMiladiDate(String date)
			throws PrisazaException {
		if (getGeneralDateType().equalsIgnoreCase(MILADI_TYPE)) {
			return date;
		} else if (getGeneralDateType().equalsIgnoreCase(SHAMSI_TYPE)) {
			return miladiToShamsi(date);
		} else {
			throw new PrisazaException("could not found default date format");
		}
	}

	/**
	 * Replaces the whole settings object without merging in the defaults, so the file must define
	 * every key the getters read, or they return null. Any failure while finding or reading the
	 * resource is printed and rethrown as PrisazaException. On failure props stays set to the new,
	 * possibly empty or partly loaded, Properties, so the defaults are not applied afterwards.
	 */
	public static void initPorperties(String datePropertyFile)
			throws PrisazaException {
		props = new Properties();
		try {
			InputStream is = ResourceUtils.findResourceAsStream(datePropertyFile);
			props.load(is);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PrisazaException("could not load date property file '" + datePropertyFile + "'");
		}
	}

	/**
	 * Fills in defaults only when nothing was loaded: the general type defaults to SHAMSI and both
	 * patterns to "yyyyMMdd". The warning is logged when these defaults are installed.
	 */
	private static Properties getProps() throws PrisazaException {
		if (props == null) {
			props = new Properties();
			props.setProperty(GENERAL_FORMAT_DATE, SHAMSI_TYPE);
			props.setProperty(YEAR_SYMBOL_KEY, "y");
			props.setProperty(ENGLISH_SEPERATOR_SYMBOL_KEY, "-");
			props.setProperty(PERSIAN_SEPERATOR_SYMBOL_KEY, "/");
			props.setProperty(DAY_SYMBOL_KEY, "d");
			props.setProperty(MONTH_SYMBOL_KEY, "M");
			props.setProperty(MILADI_FORMAT_KEY, "yyyyMMdd");
			props.setProperty(SHAMSI_FORMAT_KEY, "yyyyMMdd");
			logger.warning("no property file is specified, default values will be used instead. " +
					"To load values from property file please use 'initProperties(String)' method");
		}
		return props;
	}

	public static String getPersianSeperatorSymbol()
	throws PrisazaException {
		return getProps().getProperty(PERSIAN_SEPERATOR_SYMBOL_KEY);
	}

	public static String getEnglishSeperatorSymbol()
	throws PrisazaException {
		return getProps().getProperty(ENGLISH_SEPERATOR_SYMBOL_KEY);
	}

	/**
	 * The year, month and day symbols are searched for in the Shamsi pattern to locate each field
	 * of an input string.
	 */
	public static String getYearSymbol()
	throws PrisazaException {
		return getProps().getProperty(YEAR_SYMBOL_KEY);
	}

	public static String getDaySymbol()
	throws PrisazaException {
		return getProps().getProperty(DAY_SYMBOL_KEY);
	}

	public static String getMonthSymbol()
	throws PrisazaException {
		return getProps().getProperty(MONTH_SYMBOL_KEY);
	}

	public static String getGeneralDateType() throws PrisazaException {
		return getProps().getProperty(GENERAL_FORMAT_DATE);
	}

	public static String getShamsiDateFormat() throws PrisazaException {
		return getProps().getProperty(SHAMSI_FORMAT_KEY);
	}

	public static String getMiladiDateFormat() throws PrisazaException {
		return getProps().getProperty(MILADI_FORMAT_KEY);
	}

	/**
	 * Only a CalendarException from ShamsiDate.getAValidInstance turns into false. A string too
	 * short for the pattern, or with non-digits in a field, fails with the runtime exception from
	 * substring or Integer.valueOf instead.
	 */
	public static boolean shamsiDateIsValid(String shamsi)
			throws PrisazaException {
		try {
			ShamsiDate.getAValidInstance(getYearShamsi(shamsi),
					getMonthShamsi(shamsi), getDayShamsi(shamsi));

			return true;
		} catch (CalendarException e) {

			return false;
		}
	}

	/**
	 * Both strings must be valid Shamsi dates, since shamsiToMiladiDate returns null for an
	 * invalid one and before is then called on that null.
	 */
	public static boolean before(String first, String next)
			throws PrisazaException {
		Date firstDate = CalendarUtils.shamsiToMiladiDate(first);
		Date nextDate = CalendarUtils.shamsiToMiladiDate(next);
		return firstDate.before(nextDate);
	}

	public static boolean before(Date first, Date next) throws PrisazaException {
		return first.before(next);
	}

	/**
	 * Invalid strings become null dates, and the Date overload treats two nulls as equal and a
	 * single null as unequal.
	 */
	public static boolean equals(String dateA, String dateB)
			throws PrisazaException {
		Date f = CalendarUtils.shamsiToMiladiDate(dateA);
		Date n = CalendarUtils.shamsiToMiladiDate(dateB);
		return equals(f, n);
	}

	/**
	 * Compares only year, month and day in the default time zone, so 08:00 and 23:00 on the same
	 * day are equal. Both null gives true, and exactly one null gives false.
	 */
	public static boolean equals(Date dateA, Date dateB) {
		int[] fields = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH };
		Calendar calendar = Calendar.getInstance();
		if (dateA == null && dateB == null)
			return true;
		if (dateA != null && dateB != null) {
			boolean b = true;
			int[] values = new int[fields.length];
			calendar.setTime(dateA);
			for (int i = 0; i < fields.length; i++)
				values[i] = calendar.get(fields[i]);
			calendar.setTime(dateB);
			for (int i = 0; i < fields.length; i++) {
				int x = calendar.get(fields[i]);
				if (values[i] != x) {
					b = false;
					break;
				}
			}
			return b;
		} else
			return false;
	}
}
