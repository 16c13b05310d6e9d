/*
 * Converts a RangeFilter read from XML so that bounds given as XMLGregorianCalendar become
 * java.util.Date values; other bounds are copied as they are, and marshalling returns the filter
 * unchanged.
 */
package com.prisaza.common.persistence.query;

import java.util.Locale;
import java.util.TimeZone;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class XmlDateRangeFilterAdaptor extends XmlAdapter<RangeFilter, RangeFilter> {

    @Override
    public RangeFilter marshal(RangeFilter value) throws Exception {
        return value;
    }

    @Override
    public RangeFilter unmarshal(RangeFilter value) throws Exception {

        if (value != null) {
            // Supplies fields the XML value leaves undefined: year 400 (a leap year, so a
            // year-less February 29 stays valid), January 1, midnight; timezone and milliseconds
            // stay undefined.
            XMLGregorianCalendar leapYearDefault = DatatypeFactory.newInstance().newXMLGregorianCalendar(400, DatatypeConstants.JANUARY, 1, 0, 0, 0, DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED);
            // A new range is built rather than changing the input.
            RangeFilter range = new RangeFilter<Object>();

            if (value.getEnd() != null &&
                (value.getEnd() instanceof XMLGregorianCalendar)) {
                // Uses the JVM's default timezone and locale, so the same XML text can yield
                // different instants on differently configured hosts.
                range.setEnd(((XMLGregorianCalendar)value.getEnd()).toGregorianCalendar(TimeZone.getDefault(),
                                                                                        Locale.getDefault(),
                                                                                        leapYearDefault).getTime());
            } else {
                range.setEnd(value.getEnd());
            }

            if (value.getStart() != null &&
                (value.getStart() instanceof XMLGregorianCalendar)) {
                range.setStart(((XMLGregorianCalendar)value.getStart()).toGregorianCalendar(TimeZone.getDefault(),
                                                                                            Locale.getDefault(),
                                                                                            leapYearDefault).getTime());
            } else {
                range.setStart(value.getStart());
            }

            return range;
        }

        // A null filter unmarshals to null.
        return null;
    }

}
