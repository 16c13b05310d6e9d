/*
 * Stand-in for fi.joensuu.joyds1.calendar.PersianCalendar of the joyds1 calendar library, which no
 * registry serves. Only the members ShamsiDateUtil calls; the Persian fields come from ICU4J's
 * Persian calendar. Months are 1-based.
 */
package fi.joensuu.joyds1.calendar;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;

import java.util.GregorianCalendar;

public class PersianCalendar {

    private final GregorianCalendar gregorian;

    public PersianCalendar() {
        this(new GregorianCalendar());
    }

    public PersianCalendar(GregorianCalendar gregorian) {
        this.gregorian = (GregorianCalendar) gregorian.clone();
    }

    /**
     * The Gregorian calendar this date is kept in: setting its time sets this date.
     */
    public GregorianCalendar toJavaUtilGregorianCalendar() {
        return gregorian;
    }

    public int getMonth() {
        return persian().get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return persian().get(Calendar.DAY_OF_MONTH);
    }

    private Calendar persian() {
        Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));
        calendar.setTime(gregorian.getTime());
        return calendar;
    }
}
