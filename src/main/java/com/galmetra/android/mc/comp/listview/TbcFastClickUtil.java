package com.galmetra.android.mc.comp.listview;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that drops a click coming too soon after the previous one, plus the
 * static checks for fast repeated clicks.
 */
public abstract class TbcFastClickUtil implements AdapterView.OnItemClickListener {

    /** Clicks closer than this to the previous one count as a double click. */
    private static final long FAST_CLICK_INTERVAL = 500;
    /** Two taps within this time count as a double tap. */
    private static final long MORE_CLICK_INTERVAL = 300;

    private static long lastClickTime;
    private static long lastTapTime;

    /** True when called again within 500 ms of the last call; each call becomes the new last call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime > 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** True for the second tap of a double tap (within 300 ms); the tap after it starts a new pair. */
    public static synchronized boolean isMoreClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastTapTime > 0 && now - lastTapTime < MORE_CLICK_INTERVAL) {
            lastTapTime = 0;
            return true;
        }
        lastTapTime = now;
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isFastDoubleClick()) {
            onNoDoubleClick(parent, view, position, id);
        }
    }

    protected abstract void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id);
}
