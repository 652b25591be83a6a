/*
 * Formats server dates and epoch times for display as day-month-year. Each call builds a fresh
 * SimpleDateFormat in the default locale. When a day string fails to parse, the methods hand the
 * input back unchanged instead of throwing.
 */
package com.bellevel.tu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Display dates. Server dates are yyyyMMdd (ints, or strings, dashes allowed); times are epoch
 * milliseconds.
 */
public class TimeSet {

    private static final String DATE = "dd-MM-yyyy";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date parseDay(String yyyyMMdd) throws ParseException {
        // Removing every dash lets a yyyy-MM-dd string parse with the yyyyMMdd pattern. The parser
        // is lenient by default, so an out-of-range month or day rolls over instead of failing.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(yyyyMMdd.replace("-", ""));
    }

    public static String getToday() {
        return format(DATE, new Date());
    }

    public static String formatTimestamp(long millis) {
        return format(DATE + " HH:mm:ss", new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return format(DATE + " HH:mm", new Date(millis));
    }

    public static String formatIntDate(int yyyyMMdd) {
        // The int is turned into its decimal text, so a yyyyMMdd value with a four-digit year
        // keeps all eight digits.
        return formatDateString(String.valueOf(yyyyMMdd));
    }

    public static String formatDateString(String date) {
        try {
            return format(DATE, parseDay(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static String addDays(int days, String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parseDay(date));
            // Calendar.add carries over into the next month or year as needed, and a negative
            // count moves the date back.
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format(DATE, calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }
}
