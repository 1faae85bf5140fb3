package com.syrirel.resourcecollect.compinent.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss") and as the lists show them. Times are
 * milliseconds.
 */
public class DateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Now, as the server writes dates. */
    public static String NowDate() {
        return format(FULL, new Date());
    }

    public static String dateToYMD(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", new Date(time));
    }

    /** The time of a server date; 0 when it cannot be read. */
    public static long getTimeStamp(String date) {
        try {
            return date == null ? 0 : new SimpleDateFormat(FULL, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** How long ago: 刚刚, N分钟前, N小时前, N天前 (under a week), else the date. */
    public static String getDate(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return format("yyyy-MM-dd", new Date(time));
    }
}
