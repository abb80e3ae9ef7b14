package com.priletro.lab.global.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text. Millisecond values are epoch milliseconds in the device time zone.
 */
public class TimeUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The date picker works in minutes.
     */
    private static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * e.g. 2019-05-01
     */
    public static String millis2DateString(long millis) {
        return millis2String(millis, new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()));
    }

    /**
     * e.g. 2019-05-01 08:30:00
     */
    public static String millis2String(long millis) {
        return millis2String(millis, new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNowString() {
        return millis2String(System.currentTimeMillis());
    }

    /**
     * The time the given number of months from now, as "yyyy-MM-dd HH:mm".
     */
    public static String getAfterMonthTime(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat(MINUTE_PATTERN, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Whether the day of the given date ("yyyy-MM-dd", any time part is ignored) starts after now.
     */
    public static boolean checkIsFuture(String date) {
        try {
            return parseDay(date).getTime() > System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Whether the day of startDate comes after the day of endDate (both "yyyy-MM-dd", any time part
     * is ignored); false when either cannot be read.
     */
    public static boolean checkIsFuture(String startDate, String endDate) {
        try {
            return parseDay(startDate).after(parseDay(endDate));
        } catch (ParseException e) {
            return false;
        }
    }

    private static Date parseDay(String date) throws ParseException {
        // parse reads the leading date and ignores the rest, e.g. a " HH:mm:ss" part.
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date);
    }
}
