/*
 * Formatting helpers for display text: color-tinted CharSequences built with SpanUtils from a
 * string resource or given text, an hours:minutes:seconds countdown string, and compact "K"
 * counts.
 */
package com.galmetra.lib.base.utils;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

import com.blankj.utilcode.util.SpanUtils;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 字符串转换工具类
 *
 */
public class StringFormatUtils {

    /**
     * 根据字符串资源id和颜色资源id转换{@link CharSequence}
     */
    public static CharSequence formatColorCharSequence(@StringRes int stringId, @ColorRes int colorId) {
        return new SpanUtils().append(ResUtils.INSTANCE.getString(stringId)).setForegroundColor(ResUtils.INSTANCE.getColor(colorId)).create();
    }

    /**
     * 根据字符序列和颜色资源id转换{@link CharSequence}
     */
    public static CharSequence formatColorCharSequence(CharSequence src, @ColorRes int colorId) {
        return new SpanUtils().append(src).setForegroundColor(ResUtils.INSTANCE.getColor(colorId)).create();
    }

    /**
     * 根据毫秒数获取格式化时间
     *
     * @noinspection WeakerAccess
     */
    public static String formatCountdown(long millis) {
        // Fields are not zero-padded and hours do not wrap at 24; 3723000 ms is 1 h, 2 min, 3 s
        // and prints "1:2:3".
        return (int) (millis / (1000 * 60 * 60)) + ":" + (int) (millis % (1000 * 60 * 60) / (1000 * 60)) + ":" + (int) (millis % (1000 * 60) / 1000);
    }


    /**
     * 大于1000格式化
     *
     */
    public static String formatThousand(long number) {
        String string;
        // Strictly greater, so exactly 1000 prints as "1000" while 1001 becomes "1K".
        if (number > 1000) {
            DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
            // Keeps at most one decimal and drops a trailing zero: 1500 gives "1.5K", 2000 gives
            // "2K", 12345 gives "12.3K"; the decimal separator follows the default locale.
            decimalFormat.applyPattern("#0.#K");
            string = decimalFormat.format(number / 1000.0);
        } else {
            string = number + "";
        }
        return string;
    }
}
