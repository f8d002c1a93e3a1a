/* Stand-in for the NetEase IM UI kit (never published): time texts. */
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /** The time in milliseconds written with pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String getDateTimeString(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(milliseconds));
    }

    /**
     * The time as a list shows it: "HH:mm" today, "昨天" yesterday, "M月d日" this year, else
     * "yyyy年M月d日"; unless abbreviate, the time of day follows the day ("昨天 HH:mm").
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        String time = getDateTimeString(milliseconds, "HH:mm");
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String day;
        if (sameDay(now, then)) {
            return time;
        } else if (sameDay(yesterday, then)) {
            day = "昨天";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            day = getDateTimeString(milliseconds, "M月d日");
        } else {
            day = getDateTimeString(milliseconds, "yyyy年M月d日");
        }
        return abbreviate ? day : day + " " + time;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
