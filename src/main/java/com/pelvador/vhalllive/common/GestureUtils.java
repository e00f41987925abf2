package com.pelvador.vhalllive.common;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measurements for laying out the camera preview.
 */
public class GestureUtils {

    public static class Screen {
        public int widthPixels;
        public int heightPixels;
    }

    /** The display's size in pixels as the activity sees it now; a fresh object on each call. */
    public static Screen getScreenPix(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics follow the current rotation, so width and height swap when the device turns.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Screen screen = new Screen();
        screen.widthPixels = dm.widthPixels;
        screen.heightPixels = dm.heightPixels;
        return screen;
    }
}
