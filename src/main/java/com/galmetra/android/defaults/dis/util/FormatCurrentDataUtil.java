/*
 * Turns a post time in milliseconds into a relative Chinese label by testing thresholds in order:
 * under a minute, minutes, hours on the same calendar day, calendar yesterday, days within a week,
 * and otherwise a yyyy-MM-dd date. The public method reads the clock, and the package-level one
 * takes "now" as a parameter.
 */
package com.galmetra.android.defaults.dis.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 帖子时间的显示：刚刚、n分钟前、n小时前、昨天、n天前，一周以上为日期
 */
public class FormatCurrentDataUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String getDateDiff(Long time) {
        return getDateDiff(time, System.currentTimeMillis());
    }

    /** As seen at now; a null time gives "". */
    static String getDateDiff(Long time, long now) {
        if (time == null) {
            return "";
        }
        // A time in the future gives a negative diff and so shows as "刚刚".
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        // Five hours back but before midnight fails sameDay and falls through to the yesterday
        // check.
        if (diff < DAY && sameDay(time, now)) {
            return diff / HOUR + "小时前";
        }
        if (sameDay(time, now - DAY)) {
            return "昨天";
        }
        if (diff < 7 * DAY) {
            // max keeps the count at 2 or more for times under 48 hours old that are not
            // yesterday: 30 hours back across two midnights gives 1, which is shown as 2天前.
            return Math.max(diff / DAY, 2) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    private static boolean sameDay(long a, long b) {
        Calendar x = Calendar.getInstance();
        x.setTimeInMillis(a);
        Calendar y = Calendar.getInstance();
        y.setTimeInMillis(b);
        // Both calendars use the default time zone, so day boundaries follow the device's zone.
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }
}
