/*
 * Checks CalendarUtils' Shamsi and Gregorian conversions, date validation and comparisons once its
 * settings file is loaded.
 */
package com.prisaza.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;

import com.prisaza.common.resource.MultiResourceHandler;

public class CalendarUtilsTest {

	@Test
	public void convertsByTheSettingsFile() throws Exception {
		MultiResourceHandler.getInstance("com.prisaza.common.resource.application-messages");
		// This is static setup that the conversions below rely on, so it must come before any of
		// them.
		CalendarUtils.initPorperties("calendar-settings.properties");
		// 1 Farvardin 1400 is 21 March 2021; output uses slashes, while input is accepted in both
		// compact and slashed form.
		assertEquals("1400/01/01", CalendarUtils.miladiToShamsi("2021-03-21"));
		assertEquals("2021-03-21", CalendarUtils.shamsiToMiladiStr("14000101"));
		assertEquals("2021-03-21", CalendarUtils.shamsiToMiladiStr("1400/01/01"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2021-03-20"), CalendarUtils.shamsiToMiladiDate("13991230"));
		// 1399 is a leap year, so 1399/12/30 exists and one more day rolls over into 1400/01/01;
		// 1400 is not a leap year and has no such day.
		assertEquals("1400/01/01", CalendarUtils.addDayToshamsiDate("13991230", (short) 1));
		// the general format of the settings is MILADI
		assertEquals("2021-03-21", CalendarUtils.getDateWithGeneralFormat("14000101", CalendarUtils.SHAMSI_TYPE));
		assertEquals("2021-03-21", CalendarUtils.getDateWithGeneralFormat("2021-03-21", CalendarUtils.MILADI_TYPE));
		assertTrue(CalendarUtils.shamsiDateIsValid("13991230"));
		assertFalse(CalendarUtils.shamsiDateIsValid("14001230"));
		assertTrue(CalendarUtils.before("13991230", "14000101"));
		assertTrue(CalendarUtils.equals("14000101", "1400/01/01"));
		assertFalse(CalendarUtils.equals("14000101", "14000102"));
	}
}
