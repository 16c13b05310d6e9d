/*
 * Checks that XmlDateRangeFilterAdaptor turns XML calendar bounds of a RangeFilter into Date
 * objects, passes other bound values through unchanged, and maps a null range to null.
 */
package com.prisaza.common.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeFactory;

import org.junit.Test;

import com.prisaza.common.persistence.query.RangeFilter;
import com.prisaza.common.persistence.query.XmlDateRangeFilterAdaptor;

public class XmlDateRangeFilterAdaptorTest {

	@Test
	public void turnsXmlDateBoundsIntoDates() throws Exception {
		DatatypeFactory xml = DatatypeFactory.newInstance();
		// Only the start is a calendar; the Integer end of 7 shows that bounds of other types come
		// out as they went in.
		RangeFilter<Object> range = new RangeFilter<Object>(xml.newXMLGregorianCalendar("2021-03-21T10:15:00"), 7);
		RangeFilter unmarshalled = new XmlDateRangeFilterAdaptor().unmarshal(range);
		// GregorianCalendar counts months from 0, so month 2 is the third month. The XML value
		// carries no zone, and it is compared with a calendar built in the default time zone.
		assertEquals(new GregorianCalendar(2021, 2, 21, 10, 15).getTime(), unmarshalled.getStart());
		assertEquals(7, unmarshalled.getEnd());
		// a date without a time of day falls at midnight
		Date day = (Date) new XmlDateRangeFilterAdaptor().unmarshal(new RangeFilter<Object>(null, xml.newXMLGregorianCalendar("2021-03-22"))).getEnd();
		// A date-only value becomes midnight of that day, and the null start is left as it is.
		assertEquals(new GregorianCalendar(2021, 2, 22).getTime(), day);
		assertNull(new XmlDateRangeFilterAdaptor().unmarshal(null));
	}
}
