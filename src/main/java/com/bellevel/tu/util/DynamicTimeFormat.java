/*
 * Subclass of SimpleDateFormat whose format override ignores the pattern given to super. On each
 * call it picks a pattern by comparing the date's year and day of year with now's, then puts the
 * text into mFormat with String.format.
 */
package com.bellevel.tu.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Refresh-header time: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm",
 * wrapped by the given format (e.g. "Updated %s").
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private final String mFormat;

    public DynamicTimeFormat(String format) {
        super("yyyy-MM-dd HH:mm", Locale.getDefault());
        mFormat = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern = "yyyy-MM-dd HH:mm";
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Days are compared only inside the same year, so the same day of an earlier year
            // never shows as today.
            pattern = now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
        }
        String text = new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        return toAppendTo.append(String.format(mFormat, text));
    }
}
