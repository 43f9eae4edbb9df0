package com.yc.pedometer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The day that lies daysBack days before today, as yyyyMMdd; 0 gives today.
     */
    public static String getCalendar(int daysBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysBack);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    /**
     * Whole days from date to today, both yyyyMMdd: positive for a past date, negative for a
     * future one.
     */
    public static int getDayDistance(String today, String date) {
        // Both are read as UTC midnights, so no daylight-saving shift changes the day count.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return (int) ((format.parse(today).getTime() - format.parse(date).getTime()) / DAY_MILLIS);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
