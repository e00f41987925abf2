/*
 * Static helpers that show toasts, start screens and queue file downloads. Each helper falls back
 * to the application context from Utils.getApp() when given a null context. Every toast variant
 * goes through one private method that drops empty text. downloadFile tries the system
 * DownloadManager first and hands the url to another app when that fails.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Toasts, plain activity starts and file downloads for the app's screens.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * A null context is replaced by the application context, so callers without an Activity can
     * still show toasts and start screens.
     */
    private static Context ctx(Context context) {
        return context != null ? context : Utils.getApp();
    }

    private static void toast(Context context, CharSequence text, int duration, boolean center) {
        // Null and "" both return quietly, so callers do not have to check the text first.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(ctx(context), text, duration);
        if (center) {
            // Center gravity with zero offsets places the toast in the middle of the screen
            // instead of its default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static void showShortToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showShortToast(Context context, @StringRes int resId) {
        // getString throws Resources.NotFoundException for an unknown resId, before any toast is
        // made.
        toast(context, ctx(context).getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(Context context, @StringRes int resId) {
        toast(context, ctx(context).getString(resId), Toast.LENGTH_LONG, false);
    }

    public static void showCenterShortToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT, true);
    }

    public static void showCenterShortToast(Context context, @StringRes int resId) {
        toast(context, ctx(context).getString(resId), Toast.LENGTH_SHORT, true);
    }

    /**
     * Does the same as showCenterShortToast: short duration, centered.
     */
    public static void showMiddleShortToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT, true);
    }

    public static void showMiddleShortToast(Context context, @StringRes int resId) {
        toast(context, ctx(context).getString(resId), Toast.LENGTH_SHORT, true);
    }

    /** Starts the given screen; outside an Activity a new task is needed. */
    public static void startActivity(Context context, Class<?> clazz) {
        Context c = ctx(context);
        Intent intent = new Intent(c, clazz);
        // Starting a screen from a non-Activity context, such as the application context, throws
        // unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    /**
     * Downloads the file at url (e.g. a new app version) through the system download manager,
     * into the public Download folder with a notification. Without a download manager the url is
     * handed to a browser. Returns the download id, or -1 when no download was queued.
     */
    public static long downloadFile(Context context, String url) {
        // A null or empty url shows a toast and queues nothing.
        if (TextUtils.isEmpty(url)) {
            showShortToast(context, "url is empty");
            return -1;
        }
        Context c = ctx(context);
        Uri uri = Uri.parse(url);
        DownloadManager dm = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm != null) {
            String name = uri.getLastPathSegment();
            if (TextUtils.isEmpty(name)) {
                name = "download_" + System.currentTimeMillis();
            }
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves into the shared Download folder under the name from the url, so a second
            // download with the same name lands at the same path.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            // Only a name ending in .apk gets the package-archive type; other files keep the type
            // the download manager works out.
            if (name.endsWith(".apk")) {
                request.setMimeType("application/vnd.android.package-archive");
            }
            try {
                // enqueue can throw, for example when external storage cannot be used. The
                // exception is logged and the method falls through to the view-intent path below.
                return dm.enqueue(request);
            } catch (RuntimeException e) {
                LogUtil.error("ActivityUtils.downloadFile", e);
            }
        }
        // Reached when there is no download manager or enqueue failed: the url is offered to any
        // app that can view it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.error("ActivityUtils.downloadFile", e);
        }
        // -1 is returned even when another app opened the url, because no download id exists in
        // that case.
        return -1;
    }
}
