/*
 * Checks conversion between Gregorian (miladi) dates and Shamsi dates in both directions, and the
 * text formats of ShamsiDateUtil. Each pair is converted to Shamsi and compared as text, then
 * converted back and compared as a Gregorian day, so an error in either direction fails the pair.
 * The second test covers the default, SHORT and SIMPLE formats, explicit patterns, the numeric
 * long and int forms, and times of day.
 */
package com.prisaza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class ShamsiCalendarTest {

	/**
	 * Parses and prints the Gregorian side at local midnight, because the pattern has no time
	 * part.
	 */
	private final SimpleDateFormat miladi = new SimpleDateFormat("yyyy-MM-dd");

	@Test
	public void convertsBothWays() throws Exception {
		// from Nowruz on, before it (1399 is a leap year: its Esfand has 30 days), and before 1380
		String[][] pairs = { { "2024-03-20", "1403/01/01" }, { "2021-03-20", "1399/12/30" }, { "2000-01-01", "1378/10/11" } };
		for (String[] pair : pairs) {
			ShamsiDate shamsi = ShamsiCalendar.miladiToShamsi(miladi.parse(pair[0]));
			assertEquals(pair[1], shamsi.toStringDate());
			// Formatting back through the date-only pattern drops any time of day, so only the
			// calendar day has to survive the round trip.
			assertEquals(pair[0], miladi.format(ShamsiCalendar.shamsiToMiladi(shamsi)));
		}
		Date noon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-20 12:05:09");
		// The time of day is carried through the conversion, and the printed form adds a two-digit
		// fraction after the seconds.
		assertEquals("1403/01/01 12:05:09.00", ShamsiCalendar.printShamsiDate(ShamsiCalendar.miladiToShamsi(noon)));
		// a day that the Gregorian month of the same number lacks
		assertEquals("1403/02/31", ShamsiCalendar.printShamsiDate(ShamsiDate.getAValidInstance(1403, 2, 31), "yyyy/MM/dd"));
	}

	@Test
	public void formatsAndParsesShamsiText() throws Exception {
		Date nowruz = miladi.parse("2021-03-21");
		// The default format uses dashes and zero-pads both month and day.
		assertEquals("1400-01-01", ShamsiDateUtil.toShamsi(nowruz));
		// SHORT uses slashes and leaves the month unpadded but still pads the day, giving
		// 1400/1/01.
		assertEquals("1400/1/01", ShamsiDateUtil.toShamsi(nowruz, ShamsiDateFormat.SHORT));
		// yy keeps the last two digits of the year, so 1400 prints as 00.
		assertEquals("000101", ShamsiDateUtil.toShamsi(nowruz, "yyMMdd"));
		assertEquals(nowruz, ShamsiDateUtil.parseDate("1400-01-01"));
		assertEquals(miladi.parse("2021-03-20"), ShamsiDateUtil.parseDate("1399/12/30", ShamsiDateFormat.SHORT));
		assertEquals(nowruz, ShamsiDateUtil.parseDate("1400/1/01", ShamsiDateFormat.SHORT));
		assertEquals(nowruz, ShamsiDateUtil.parseDate("000101", ShamsiDateFormat.SIMPLE));
		// Text that does not match the default pattern exactly, here an unpadded month and day,
		// gives null rather than an exception.
		assertNull(ShamsiDateUtil.parseDate("1400-1-1"));
		assertEquals(ShamsiDateUtil.toShamsi(new Date()), ShamsiDateUtil.today());
		assertEquals(Long.valueOf(14000101), ShamsiDateUtil.toShamsiLong("1400-01-01", null));
		// Year times 100 plus month: 1400 * 100 + 1 = 140001.
		assertEquals(Integer.valueOf(140001), ShamsiDateUtil.toShamsiYearMonthInt(nowruz));
		assertEquals("1400/01/01", ShamsiDateUtil.toShamsiString(14000101L, "/"));
		// A time turned into its long form and back gives the same HH:mm:ss text.
		assertEquals("09:30:05", ShamsiDateUtil.toTimeString(ShamsiDateUtil.toTimeLong("09:30:05", null), null));
	}
}
