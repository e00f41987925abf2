// Stand-in for Umeng Analytics (com.umeng.analytics): plain stand-in. There is no analytics service
// here; events are counted in memory and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Integer> COUNTS = new HashMap<>();

    public static synchronized void onEvent(Context context, String eventId) {
        Integer n = COUNTS.get(eventId);
        COUNTS.put(eventId, n == null ? 1 : n + 1);
    }
}
