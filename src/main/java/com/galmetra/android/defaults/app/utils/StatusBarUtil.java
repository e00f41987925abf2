package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring: a solid colour, or transparent with the content drawn under it.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Paints the status bar with the given colour; the content stays below it. */
    public static void setColor(Activity activity, @ColorInt int color) {
        // setStatusBarColor exists only from Lollipop (API 21). Older systems keep their own
        // status bar.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status would lay a system scrim over the colour. Clearing it and setting
        // DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** A transparent status bar over content that fits the system windows (keeps its padding). */
    public static void setTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        drawUnderStatusBar(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            // With fitsSystemWindows the root pads itself by the status bar height, so content
            // stays below the transparent bar.
            root.setFitsSystemWindows(true);
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).setClipToPadding(true);
            }
        }
    }

    /**
     * A transparent status bar with the content (e.g. a header image) drawn under it. The given
     * view, if any, is moved down by the status bar height so it is not covered.
     */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        if (activity == null) {
            return;
        }
        drawUnderStatusBar(activity);
        if (needOffsetView != null) {
            // A tag keyed by the view's own id marks a view already moved down. Repeated calls,
            // e.g. each time a fragment is shown, then do not add the height again.
            Object done = needOffsetView.getTag(needOffsetView.getId());
            if (done == null) {
                int h = getStatusBarHeight(activity);
                ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
                // With margins the whole view moves down. Otherwise its top padding grows, so only
                // its contents shift.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin += h;
                    needOffsetView.setLayoutParams(lp);
                } else {
                    needOffsetView.setPadding(needOffsetView.getPaddingLeft(), needOffsetView.getPaddingTop() + h,
                            needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
                }
                needOffsetView.setTag(needOffsetView.getId(), Boolean.TRUE);
            }
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's own dimen by name, and returns 0 when the system has none.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static void drawUnderStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the
            // insets steady when the bars change. OR-ing keeps the flags already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat cannot colour the status bar. Translucent status is the closest, and it also
            // draws content under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
