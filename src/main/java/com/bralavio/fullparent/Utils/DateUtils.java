package com.bralavio.fullparent.Utils;

import android.text.TextUtils;

import com.bralavio.fullparent.Parent.Data.MainWeekData;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time helpers. Dates are "yyyy-MM-dd" and times "yyyy-MM-dd HH:mm:ss" unless a pattern
 * is given. A text that can't be parsed gives 0 (or null for a Date).
 */
public final class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 3600 * 1000;
    private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    private DateUtils() {
    }

    // ---- formatting millis with a pattern

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String getMonthStartDate(long millis, String pattern) {
        Calendar calendar = calendarOf(millis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(calendar.getTimeInMillis(), pattern);
    }

    public static String getMonthEndDate(long millis, String pattern) {
        Calendar calendar = calendarOf(millis);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(calendar.getTimeInMillis(), pattern);
    }

    // ---- formatting a value (millis, seconds, Date or date text); null means now

    /** The date of a value ("yyyy-MM-dd"). */
    public static String formatDate(long millis) {
        return format(millis, DATE_PATTERN);
    }

    public static String formatDate(Object value) {
        return format(toMillis(value), DATE_PATTERN);
    }

    /** The date and time of a value ("yyyy-MM-dd HH:mm:ss"). */
    public static String formatDateTime(Object value) {
        return format(toMillis(value), TIME_PATTERN);
    }

    public static String formatTimestamp(Object value) {
        return formatDateTime(value);
    }

    public static String formatDisplayTime(Object value) {
        return formatDateTime(value);
    }

    public static String formatMillis(Object value) {
        return formatDateTime(value);
    }

    /** A timestamp as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(Object value) {
        return format(toMillis(value), "yyyy-MM-dd HH:mm");
    }

    /** A play position in milliseconds as "mm:ss". */
    public static String formatTime(int positionMillis) {
        return formatDuration(positionMillis / 1000);
    }

    /** A duration in seconds as "mm:ss" (or "h:mm:ss" from one hour). */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatDisplayDate(String value) {
        return formatDate(value);
    }

    public static String formatDateString(String value) {
        return formatDate(value);
    }

    public static String formatTaskDate(Object value) {
        return formatDate(value);
    }

    public static String defaultDate(Object value) {
        return formatDate(value);
    }

    public static String getDate(Object value) {
        return formatDate(value);
    }

    /** Month and day, "MM-dd". */
    public static String formatDateShort(String value) {
        return format(toMillis(value), "MM-dd");
    }

    public static String formatShortDate(Date date) {
        return format(toMillis(date), "MM-dd");
    }

    /** A price with two decimals. */
    public static String formatPrice(double price) {
        return new DecimalFormat("0.00").format(price);
    }

    /** A phone number with its middle four digits hidden. */
    public static String maskMobile(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    // ---- parsing

    public static long parseToMillis(String text, String pattern) {
        Date date = parse(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static long toMillis(String text, String pattern) {
        return parseToMillis(text, pattern);
    }

    public static long parseMillis(String text, String pattern) {
        return parseToMillis(text, pattern);
    }

    public static long parseTime(String text, String pattern) {
        return parseToMillis(text, pattern);
    }

    public static long toTimestamp(String text, String pattern) {
        return parseToMillis(text, pattern);
    }

    /** Millis of a date or time text. */
    public static long parseMillis(String text) {
        return toMillis(text);
    }

    /** Millis of the start of the day of a date or time text. */
    public static long parseDayStart(String text) {
        Calendar calendar = calendarOf(toMillis(text));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** A date or time text as a Date; null if it can't be read. */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Date date = parse(text, TIME_PATTERN);
        return date != null ? date : parse(text, DATE_PATTERN);
    }

    /** A text as a Date by a pattern; either argument may be the pattern. */
    public static Date parseDate(String text, String pattern) {
        if (text != null && text.contains("yyyy")) {
            return parse(pattern, text);
        }
        return parse(text, pattern);
    }

    /** Either argument may be the pattern. */
    public static Calendar parseCalendar(String text, String pattern) {
        Date date = parseDate(text, pattern);
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    // ---- now

    public static String getCurrentTime() {
        return format(System.currentTimeMillis(), TIME_PATTERN);
    }

    public static String currentTime() {
        return getCurrentTime();
    }

    public static String getNow() {
        return getCurrentTime();
    }

    public static String getMaxCreateTime() {
        return getCurrentTime();
    }

    public static String getCurrentDate() {
        return format(System.currentTimeMillis(), DATE_PATTERN);
    }

    /** Today by the pattern; an empty pattern means "yyyy-MM-dd". */
    public static String getCurrentDate(String pattern) {
        return format(System.currentTimeMillis(), TextUtils.isEmpty(pattern) ? DATE_PATTERN : pattern);
    }

    public static String getToday() {
        return getCurrentDate();
    }

    public static String getCurrentYear() {
        return format(System.currentTimeMillis(), "yyyy");
    }

    public static String getCurrentMonth() {
        return format(System.currentTimeMillis(), "yyyy-MM");
    }

    /** The time thirty days ago: older local files count as expired. */
    public static long getExpireTime() {
        return System.currentTimeMillis() - 30 * DAY_MILLIS;
    }

    public static long getExpiryTime() {
        return getExpireTime();
    }

    // ---- weeks and months

    /** The date of the given day (1 = Monday ... 7 = Sunday) of the current week, "yyyy.MM.dd". */
    public static String getWeekDate(int dayOfWeek) {
        Calendar calendar = mondayOf(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, dayOfWeek - 1);
        return format(calendar.getTimeInMillis(), "yyyy.MM.dd");
    }

    /** The seven days of the current week, Monday first. */
    public static List<MainWeekData> getWeekList() {
        List<MainWeekData> list = new ArrayList<>();
        Calendar calendar = mondayOf(new Date());
        String today = getCurrentDate();
        for (int i = 0; i < 7; i++) {
            String date = format(calendar.getTimeInMillis(), DATE_PATTERN);
            list.add(new MainWeekData(WEEK_NAMES[i], String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), date.equals(today)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /** Monday of the week of the date. */
    public static String getWeekStartDate(Date date) {
        return format(mondayOf(date).getTimeInMillis(), DATE_PATTERN);
    }

    /** Sunday of the week of the date. */
    public static String getWeekEndDate(Date date) {
        Calendar calendar = mondayOf(date);
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return format(calendar.getTimeInMillis(), DATE_PATTERN);
    }

    public static String getWeekStart(Date date) {
        return getWeekStartDate(date);
    }

    public static String getWeekEnd(Date date) {
        return getWeekEndDate(date);
    }

    public static String getBeginTime(Date date) {
        return getWeekStartDate(date);
    }

    public static String getBeginDate(Date date) {
        return getWeekStartDate(date);
    }

    public static String getStartDate(Date date) {
        return getWeekStartDate(date);
    }

    public static String getEndTime(Date date) {
        return getWeekEndDate(date);
    }

    public static String getEndDate(Date date) {
        return getWeekEndDate(date);
    }

    public static int getDaysOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Whole days from start to end. */
    public static long daysBetween(Date start, Date end) {
        return (end.getTime() - start.getTime()) / DAY_MILLIS;
    }

    // ---- internals

    private static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Millis of null (now), a Date, a number (seconds below 10^11, else millis) or a date text. */
    private static long toMillis(Object value) {
        if (value == null) {
            return System.currentTimeMillis();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTimeInMillis();
        }
        if (value instanceof Number) {
            return fromNumber(((Number) value).longValue());
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return System.currentTimeMillis();
        }
        if (text.matches("\\d+")) {
            return fromNumber(Long.parseLong(text));
        }
        Date date = parseDate(text);
        return date == null ? 0 : date.getTime();
    }

    private static long fromNumber(long number) {
        return number < 100000000000L ? number * 1000 : number;
    }

    private static Calendar calendarOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static Calendar mondayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        return calendar;
    }
}
