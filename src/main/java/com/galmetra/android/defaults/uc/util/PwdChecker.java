package com.galmetra.android.defaults.uc.util;

import android.text.TextUtils;

public class PwdChecker {

    /**
     * Rates a password as -1 (null or empty), 0 weak, 1 medium or 2 strong. The rating comes from
     * its length and from how many kinds of characters getPwdElementCount finds.
     */
    public static int checkPasswordStrength(String s) {
        if (TextUtils.isEmpty(s)) {
            return -1;
        }

        int len = s.length();
        int step = getPwdElementCount(s);

        // && binds tighter than ||, so any password under 8 is weak, and a single-kind one is weak
        // up to 10. "abc12345" has two kinds and length 8, so it rates 1.
        if (step == 1 && len <= 10 || len < 8) {
            return 0;
        } else if (step == 3 && len >= 12 || step == 2 && len >= 16) {
            return 2;
        } else {
            return 1;
        }
    }


    /**
     * 验证规则<br/>
     * 1位 数字,非数字,特殊字符<br/>
     * 2位 数字+(非数字,特殊字符); !数字+(非数字,特殊字符)<br/>
     * 3位 数字+非数字+特殊字符<br/>
     *
     */
    public static int getPwdElementCount(String s) {
        // The patterns are tried in order and the first match wins.
        if (s.matches("\\d*"))
            return 1;
        if (s.matches("[a-zA-Z]+"))
            return 1;
        if (s.matches("\\W+$"))
            return 1;
        // No digit at all but not a single kind, e.g. letters with symbols, counts as two kinds.
        if (s.matches("\\D*"))
            return 2;
        if (s.matches("[\\d\\W]*"))
            return 2;
        if (s.matches("\\w*"))
            return 2;
        // The class [\w\W] matches any character, so whatever reaches here counts as three kinds.
        // For example, "a1!" fails every earlier pattern and gets 3.
        if (s.matches("[\\w\\W]*"))

            return 3;
        return 3;
    }
}
