package com.ralbedor.healthservicedoctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers. Dates travel through the app as "yyyy-MM-dd" strings; a week runs from Monday to
 * Sunday, and a period is given by its first day and the first day after it.
 */
public class DateUtil {

    public static final String FORMAT_YYYYMMDD = "yyyy-MM-dd";

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtil() {
    }

    private static SimpleDateFormat format(String pattern) {
        // SimpleDateFormat is not thread-safe, so each call gets its own.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * Formats a date with the given pattern.
     */
    public static String DateToStrFormat(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /**
     * Re-formats a date string from one pattern to another, e.g. "yyyy-MM-dd" to "yyyy年MM月dd日".
     * Text after the part that the pattern reads (such as a time) is ignored.
     *
     * @throws IllegalArgumentException if the string does not start with a date in fromPattern
     */
    public static String StrToStrFormat(String dateStr, String fromPattern, String toPattern) {
        try {
            return format(toPattern).format(format(fromPattern).parse(dateStr));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date \"" + dateStr + "\" for " + fromPattern, e);
        }
    }

    /**
     * Parses a date string with the given pattern.
     */
    public static Date stringToDate(String dateStr, String pattern) throws ParseException {
        return format(pattern).parse(dateStr);
    }

    /**
     * Parses the "yyyy-MM-dd" start of a string (a time after it is ignored) to midnight of that
     * day. Returns null when the string holds no such date.
     */
    public static Date stringToDateYYYYMMDD(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        try {
            return format(FORMAT_YYYYMMDD).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cuts a date-time string such as "2018-03-05T08:00:00" or "2018-03-05 08:00" down to
     * "2018-03-05". A string that does not start with a date is returned unchanged.
     */
    public static String stringToStringYYYYMMDD(String dateStr) {
        Date date = stringToDateYYYYMMDD(dateStr);
        if (date == null) {
            return dateStr;
        }
        return format(FORMAT_YYYYMMDD).format(date);
    }

    /**
     * Milliseconds since the epoch of a date string read with the given pattern, or 0 when it
     * cannot be read.
     */
    public static long stringToLong(String dateStr, String pattern) {
        if (dateStr == null) {
            return 0;
        }
        try {
            return format(pattern).parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Today in the given pattern.
     */
    public static String getNowStrDate(String pattern) {
        return format(pattern).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getNowDateYYYYMMDDString() {
        return getNowStrDate(FORMAT_YYYYMMDD);
    }

    /**
     * The time now as "HH:mm".
     */
    public static String getNowDateHHmmString() {
        return getNowStrDate("HH:mm");
    }

    /**
     * The day that lies the given number of days after (or, when negative, before) the date, as
     * "yyyy-MM-dd".
     */
    public static String getBackOrAddDate(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return format(FORMAT_YYYYMMDD).format(cal.getTime());
    }

    /**
     * The given number of consecutive days, starting the given number of days from today, each as
     * "yyyy-MM-dd".
     */
    public static List<String> getSomeDays(int daysFromToday, int count) {
        List<String> days = new ArrayList<>();
        SimpleDateFormat sf = format(FORMAT_YYYYMMDD);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, daysFromToday);
        for (int i = 0; i < count; i++) {
            days.add(sf.format(cal.getTime()));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * Midnight of the Monday of the date's week.
     */
    private static Calendar startOfWeek(Date date) {
        Calendar cal = startOfDay(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Sunday is the last day of the week, six days after Monday.
        int sinceMonday = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        cal.add(Calendar.DAY_OF_MONTH, -sinceMonday);
        return cal;
    }

    private static Calendar startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * The Monday of the date's week, as "yyyy-MM-dd".
     */
    public static String getStartDayOfWeekString(Date date) {
        return format(FORMAT_YYYYMMDD).format(startOfWeek(date).getTime());
    }

    /**
     * The Sunday of the date's week, as "yyyy-MM-dd".
     */
    public static String getLastDayOfWeek(Date date) {
        Calendar cal = startOfWeek(date);
        cal.add(Calendar.DAY_OF_MONTH, 6);
        return format(FORMAT_YYYYMMDD).format(cal.getTime());
    }

    /**
     * Midnight of the first day of the date's month.
     */
    public static Date getStartDayOfMonth(Date date) {
        Calendar cal = startOfDay(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     * Midnight of the last day of the date's month.
     */
    public static Date getLastDayOfMonth(Date date) {
        Calendar cal = startOfDay(date);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * Midnight of the first day of the month after the date's month.
     */
    public static Date getStartDayOfNextMonth(Date date) {
        Calendar cal = startOfDay(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, 1);
        return cal.getTime();
    }

    /**
     * The weekday name ("星期一" ...) of a date string read with the given pattern, or "" when it
     * cannot be read.
     */
    public static String getWeek(String dateStr, String pattern) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(format(pattern).parse(dateStr));
            return getWeek(cal);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The weekday name ("星期一" ...) of the calendar's day.
     */
    public static String getWeek(Calendar cal) {
        return WEEK_NAMES[cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    /**
     * Age in whole years today of someone born on the given "yyyy-MM-dd" day, or -1 when the day
     * is missing or cannot be read.
     */
    public static int getCurrentAgeByBirthDay(String birthDay) {
        Date birth = stringToDateYYYYMMDD(birthDay);
        if (birth == null) {
            return -1;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
