// Stand-in for ImmersionBar 2: per-activity status bar settings (colour, dark icons, fitting, title bar) applied to the window by init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One instance per activity: settings made through with(activity) add up until reset() and are
 * applied by init(). The layout is drawn under the status bar; fitsSystemWindows(true) pads the
 * content root below it, titleBar(id) pads that view instead.
 */
public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity mActivity;
    @ColorInt
    private int mStatusBarColor;
    private boolean mDarkFont;
    private float mDarkFontAlpha;
    private boolean mAutoDarkMode;
    private boolean mFits;
    @IdRes
    private int mTitleBarId;
    /** The title bar that got the status bar height added, and how much. */
    private View mPaddedTitleBar;
    private int mTitleBarAddedHeight;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        setDefaults();
    }

    public static ImmersionBar with(@NonNull Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    private void setDefaults() {
        mStatusBarColor = Color.TRANSPARENT;
        mDarkFont = false;
        mDarkFontAlpha = 0f;
        mAutoDarkMode = false;
        mFits = false;
        mTitleBarId = 0;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        return statusBarColorInt(ContextCompat.getColor(mActivity, statusBarColor));
    }

    public ImmersionBar statusBarColorInt(@ColorInt int statusBarColor) {
        mStatusBarColor = statusBarColor;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Where dark icons are unsupported (before API 23), the bar colour is darkened by statusAlpha instead. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mDarkFontAlpha = statusAlpha;
        return this;
    }

    /** When on, dark icons are chosen from the status bar colour: dark on a light colour. */
    public ImmersionBar autoDarkModeEnable(boolean isEnable) {
        mAutoDarkMode = isEnable;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFits = fits;
        return this;
    }

    public ImmersionBar titleBar(@IdRes int viewId) {
        mTitleBarId = viewId;
        return this;
    }

    public ImmersionBar reset() {
        setDefaults();
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        boolean dark = mAutoDarkMode ? isLightColor(mStatusBarColor) : mDarkFont;
        int color = mStatusBarColor;
        if (dark && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && mDarkFontAlpha > 0f) {
            color = blendWithBlack(color, mDarkFontAlpha);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);

        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(mFits);
            root.requestApplyInsets();
        }
        applyTitleBar();
    }

    /** Pads the title bar by the status bar height (and grows a fixed height by the same), once per view. */
    private void applyTitleBar() {
        View titleBar = mTitleBarId == 0 ? null : mActivity.findViewById(mTitleBarId);
        if (titleBar == mPaddedTitleBar) {
            return;
        }
        undoTitleBar();
        if (titleBar == null) {
            return;
        }
        int height = getStatusBarHeight(mActivity.getResources());
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            titleBar.setLayoutParams(lp);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        mPaddedTitleBar = titleBar;
        mTitleBarAddedHeight = height;
    }

    private void undoTitleBar() {
        if (mPaddedTitleBar == null) {
            return;
        }
        View titleBar = mPaddedTitleBar;
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height -= mTitleBarAddedHeight;
            titleBar.setLayoutParams(lp);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() - mTitleBarAddedHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        mPaddedTitleBar = null;
        mTitleBarAddedHeight = 0;
    }

    public void destroy() {
        BARS.remove(mActivity);
    }

    private static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id != 0) {
            return resources.getDimensionPixelSize(id);
        }
        return (int) (24 * resources.getDisplayMetrics().density + 0.5f);
    }

    private static boolean isLightColor(@ColorInt int color) {
        if (Color.alpha(color) < 128) {
            return false;
        }
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    private static int blendWithBlack(@ColorInt int color, float alpha) {
        float keep = 1f - alpha;
        return Color.argb(Color.alpha(color) == 0 ? (int) (255 * alpha) : Color.alpha(color),
                (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
