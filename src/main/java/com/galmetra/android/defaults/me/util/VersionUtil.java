/*
 * Decides whether a newer version exists by comparing dotted version strings segment by segment as
 * integers.
 */
package com.galmetra.android.defaults.me.util;

/**
 * 版本比较
 */
public class VersionUtil {

    /**
     * 线上版本是否比当前版本新：按点分的各段数字比较（"4.10" 新于 "4.9"），缺少的段按 0 计
     */
    public static boolean checkHasUpdate(String currentVersion, String latestVersion) {
        if (latestVersion == null || latestVersion.trim().isEmpty()) {
            return false;
        }
        // A null current version becomes an empty array, so each of its segments counts as 0, and
        // any latest version with a nonzero segment counts as newer.
        String[] current = currentVersion == null ? new String[0] : currentVersion.trim().split("\\.");
        String[] latest = latestVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(current.length, latest.length); i++) {
            int c = i < current.length ? leadingNumber(current[i]) : 0;
            int l = i < latest.length ? leadingNumber(latest[i]) : 0;
            // The first differing segment decides. "4.10" against "4.9" compares 10 with 9 and
            // returns true, while "1.2" against "1.2.0" never differs and returns false.
            if (l != c) {
                return l > c;
            }
        }
        return false;
    }

    /**
     * Reads only the digits before the first non-digit, so "3-beta" gives 3 and "rc1" gives 0.
     */
    private static int leadingNumber(String part) {
        int n = 0;
        for (char ch : part.toCharArray()) {
            if (!Character.isDigit(ch)) {
                break;
            }
            n = n * 10 + (ch - '0');
        }
        return n;
    }
}
