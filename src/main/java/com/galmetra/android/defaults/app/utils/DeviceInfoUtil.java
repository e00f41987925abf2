package com.galmetra.android.defaults.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Device facts sent to the server and put into H5 links. Values that go into a URL are encoded.
 */
public class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    /** Maker and model, e.g. "Google Pixel 3", URL-encoded. */
    public static String getDeviceInfo() {
        // Trimming drops the space when MODEL is empty.
        String info = (Build.MANUFACTURER + " " + Build.MODEL).trim();
        try {
            // Spaces become '+', so "Google Pixel 3" gives "Google+Pixel+3".
            return URLEncoder.encode(info, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached in practice.
            return info.replace(' ', '+');
        }
    }

    /** The Android release, e.g. "9". */
    public static String getPhoneOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device's ANDROID_ID, or "" when it cannot be read. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "", so callers never get null.
        return id == null ? "" : id;
    }
}
