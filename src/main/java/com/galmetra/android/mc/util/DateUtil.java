package com.galmetra.android.mc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** Formats epoch milliseconds with the pattern in the default time zone; "" for null. */
    public static String formatDate(Long millis, String pattern) {
        if (millis == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(System.currentTimeMillis(), pattern);
    }
}
