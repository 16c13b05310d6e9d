/*
 * Stand-in for fi.joensuu.joyds1.calendar.format.DateFormat of the joyds1 calendar library, which
 * no registry serves. Formats and parses Persian dates through an ICU4J date format.
 */
package fi.joensuu.joyds1.calendar.format;

import fi.joensuu.joyds1.calendar.PersianCalendar;

import java.text.ParseException;

public abstract class DateFormat {

    protected com.ibm.icu.text.DateFormat format;

    public String format(PersianCalendar calendar) {
        return format.format(calendar.toJavaUtilGregorianCalendar().getTime());
    }

    /**
     * Sets the calendar to the parsed date; text that does not match throws ParseException.
     */
    public void parse(String text, PersianCalendar calendar) throws ParseException {
        calendar.toJavaUtilGregorianCalendar().setTime(format.parse(text));
    }
}
