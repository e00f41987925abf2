// Stand-in for Umeng Share SDK 6.x: plain stand-in; no WeChat/QQ client or sign-in here, so auth reports onError ("not installed").
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks arrive on the main thread, after the call returns. Only a test may make platforms act
 * as installed and signed in, by setting {@link #testProfile}.
 */
public class UMShareAPI {

    /** Tests only: when non-null, every platform counts as installed; auth completes with a copy of it and shares succeed. */
    public static Map<String, String> testProfile;

    private static UMShareAPI sInstance;

    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            shareConfig = config;
        }
    }

    public UMShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * Ignores both arguments; the SDK checks for that platform's client on the device.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return testProfile != null;
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Map<String, String> profile = testProfile;
                if (profile != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(profile));
                } else {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new IllegalStateException(notInstalled(platform)));
                }
            }
        });
    }

    public void release() {
        synchronized (UMShareAPI.class) {
            sInstance = null;
        }
    }

    static String notInstalled(SHARE_MEDIA platform) {
        return "The " + platform + " client is not installed";
    }
}
