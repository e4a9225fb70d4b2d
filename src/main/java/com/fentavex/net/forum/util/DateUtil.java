package com.fentavex.net.forum.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the screens show them.
 */
public class DateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /**
     * The day of each month on which its second sign begins.
     */
    private static final int[] CONSTELLATION_EDGES = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatNow(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    /**
     * seconds: a Unix time in seconds.
     */
    public static String formatTimestamp(String seconds, String pattern) {
        return format(pattern, Long.parseLong(seconds) * 1000);
    }

    /**
     * The day of a Unix time in seconds, as "yyyy-MM-dd".
     */
    public static String getDayKey(String seconds) {
        return formatTimestamp(seconds, "yyyy-MM-dd");
    }

    /**
     * Whether date ("yyyy-MM-dd") is today.
     */
    public static boolean isSameDay(String date) {
        return formatNow("yyyy-MM-dd").equals(date);
    }

    public static String getCurrentTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentDateTime() {
        return getCurrentTime();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String formatDay(Long millis) {
        return format("dd", millis);
    }

    public static String formatMonth(Long millis) {
        return format("M", millis) + "月";
    }

    /**
     * A length in milliseconds as "mm:ss".
     */
    public static String formatDuration(int millis) {
        int seconds = Math.round(millis / 1000f);
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static long toDays(long millis) {
        return millis / DAY_MILLIS;
    }

    /**
     * A number of days, as toDays counts them.
     */
    public static int dayCount(int days) {
        return days;
    }

    private static Calendar parseDate(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(date.replace("-", "/")));
        return calendar;
    }

    /**
     * A date ("yyyy/MM/dd" or "yyyy-MM-dd") as a Unix time in seconds; empty when it is no date.
     */
    public static String toTimestamp(String date) {
        try {
            return String.valueOf(parseDate(date).getTimeInMillis() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * The sign of the zodiac of a birthday ("yyyy-MM-dd" or "yyyy/MM/dd"); empty when it is no date.
     */
    public static String getConstellation(String birthday) {
        try {
            Calendar calendar = parseDate(birthday);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return CONSTELLATIONS[day < CONSTELLATION_EDGES[month] ? month : (month + 1) % 12];
        } catch (Exception e) {
            return "";
        }
    }
}
