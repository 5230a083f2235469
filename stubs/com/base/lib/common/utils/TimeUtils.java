/*
 * Stand-in for the in-house common library's utils.TimeUtils (the library is not in the tree and
 * no registry serves it): calendar checks on millisecond times, in the device's time zone.
 */
package com.base.lib.common.utils;

import java.util.Calendar;

public class TimeUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Night on the sleep page runs from NIGHT_START_HOUR until NIGHT_END_HOUR the next morning.
     */
    private static final int NIGHT_START_HOUR = 18;
    private static final int NIGHT_END_HOUR = 6;

    /**
     * True when time falls on today's date.
     */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Same as isToday: time is on the same day as now.
     */
    public static boolean isSameDay(long time) {
        return isToday(time);
    }

    /**
     * True when at least days whole days have passed since time (a time of 0 always has).
     */
    public static boolean isExpired(long time, int days) {
        return System.currentTimeMillis() - time >= days * DAY_MILLIS;
    }

    /**
     * The hour of day of time, 0 to 23.
     */
    public static int getHourOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * True from 18:00 until 06:00.
     */
    public static boolean isNightTime() {
        int hour = getHourOfDay(System.currentTimeMillis());
        return hour >= NIGHT_START_HOUR || hour < NIGHT_END_HOUR;
    }
}
