package com.galmetra.android.defaults.live.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts a use of a live feature (opening the live home, creating a live...) in Umeng analytics.
 */
public class UmengStatistics {

    /**
     * Passed with every event; the caller chooses which context it is.
     */
    private final Context context;

    public UmengStatistics(Context context) {
        this.context = context;
    }

    public void recordEvent(String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
