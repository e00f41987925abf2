package com.galmetra.android.mc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

/**
 * 应用信息
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    /** The app's versionName from its package info, or "" when it has none. */
    public static String getVersionName() {
        Context context = Utils.getApp();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The system's http.agent (or a Dalvik one built from the device), kept to characters a header may hold. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (agent == null || agent.trim().isEmpty()) {
            agent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        StringBuilder sb = new StringBuilder(agent.length());
        for (int i = 0; i < agent.length(); i++) {
            char c = agent.charAt(i);
            sb.append(c == '\t' || (c >= 0x20 && c < 0x7f) ? c : '?');
        }
        return sb.toString();
    }
}
