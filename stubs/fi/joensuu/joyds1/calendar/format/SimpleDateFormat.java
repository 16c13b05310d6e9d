/*
 * Stand-in for fi.joensuu.joyds1.calendar.format.SimpleDateFormat of the joyds1 calendar library,
 * which no registry serves: an ICU4J SimpleDateFormat over the Persian calendar, with Latin digits.
 */
package fi.joensuu.joyds1.calendar.format;

import com.ibm.icu.util.ULocale;

import java.util.Locale;

public class SimpleDateFormat extends DateFormat {

    public SimpleDateFormat(String pattern) {
        this(pattern, Locale.getDefault());
    }

    public SimpleDateFormat(String pattern, Locale locale) {
        ULocale persian = ULocale.forLocale(locale).setKeywordValue("calendar", "persian").setKeywordValue("numbers", "latn");
        format = new com.ibm.icu.text.SimpleDateFormat(pattern, persian);
    }
}
