// Stand-in for BasePopup 2.2: a full-window PopupWindow around a content view, with show/dismiss animations.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * The popup covers the activity window with a dimmed background; the content view sits in it at
 * the popup gravity (default CENTER). A touch on the background outside the content, or the back
 * key, dismisses it unless turned off. dismiss() plays the dismiss animation first and closes the
 * window when it has run; the OnDismissListener is called once the window is closed.
 */
public abstract class BasePopupWindow {

    private static final int DEFAULT_BACKGROUND = 0x8f000000;
    private static final int DEFAULT_ANIMATION_MS = 300;

    private final Activity mContext;
    private final View mContentView;
    private final FrameLayout mRoot;
    private final Popup mWindow;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mOutSideDismiss = true;
    private boolean mBackPressEnable = true;
    private boolean mShowPending;
    private boolean mDismissing;
    private OnDismissListener mOnDismissListener;

    private final Runnable mCloseWindow = new Runnable() {
        @Override
        public void run() {
            closeWindow();
        }
    };

    /** Needs an Activity (or a context wrapping one): the popup is shown over its window. */
    public BasePopupWindow(Context context) {
        mContext = findActivity(context);
        if (mContext == null) {
            throw new IllegalArgumentException("BasePopupWindow needs an Activity context");
        }
        mRoot = new FrameLayout(mContext);
        mRoot.setBackgroundColor(DEFAULT_BACKGROUND);
        mContentView = onCreateContentView();
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        FrameLayout.LayoutParams flp;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            flp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else if (lp != null) {
            flp = new FrameLayout.LayoutParams(lp);
        } else {
            flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        flp.gravity = Gravity.CENTER;
        mRoot.addView(mContentView, flp);
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mOutSideDismiss
                        && !isInsideContent(event)) {
                    dismiss();
                }
                return true;
            }
        });
        mWindow = new Popup(mRoot);
    }

    /** The content of the popup, usually {@code createPopupById(R.layout.x)}. */
    public abstract View onCreateContentView();

    /** Animation played on the content when shown; none by default. */
    protected Animation onCreateShowAnimation() {
        return null;
    }

    /** Animation played on the content before the window closes; none by default. */
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Inflates {@code layoutId} keeping the layout's own size parameters. */
    public View createPopupById(int layoutId) {
        FrameLayout parent = new FrameLayout(mContext);
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    /**
     * A vertical slide by fractions of the content's own height: 1 is one content height below
     * its place, 0 is its place.
     */
    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int durationMillis) {
        Animation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(durationMillis);
        a.setFillAfter(true);
        a.setInterpolator(new DecelerateInterpolator());
        return a;
    }

    /** Grows from the centre ({@code in}) or shrinks into it. */
    protected Animation getDefaultScaleAnimation(boolean in) {
        float from = in ? 0f : 1f;
        float to = in ? 1f : 0f;
        Animation a = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(DEFAULT_ANIMATION_MS);
        a.setFillAfter(true);
        a.setInterpolator(new DecelerateInterpolator());
        return a;
    }

    /** Where the content sits in the window, a {@link Gravity} value. */
    public BasePopupWindow setPopupGravity(int gravity) {
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        flp.gravity = gravity;
        mContentView.setLayoutParams(flp);
        return this;
    }

    /** Whether a touch outside the content dismisses the popup (default true). */
    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        mOutSideDismiss = outSideDismiss;
        return this;
    }

    /** Whether the back key dismisses the popup (default true). */
    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        mBackPressEnable = backPressEnable;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public View getContentView() {
        return mContentView;
    }

    public Activity getContext() {
        return mContext;
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    /**
     * Shows the popup over the activity window. Before the window is attached the showing waits
     * for it; on a finishing activity nothing happens.
     */
    public void showPopupWindow() {
        if (mWindow.isShowing() || mShowPending || mContext.isFinishing()) {
            return;
        }
        final View decor = mContext.getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            mShowPending = true;
            decor.post(new Runnable() {
                @Override
                public void run() {
                    if (mShowPending) {
                        mShowPending = false;
                        showPopupWindow();
                    }
                }
            });
            return;
        }
        mHandler.removeCallbacks(mCloseWindow);
        mDismissing = false;
        mWindow.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
        Animation show = onCreateShowAnimation();
        mContentView.clearAnimation();
        if (show != null) {
            mContentView.startAnimation(show);
        }
    }

    /** Plays the dismiss animation, then closes the window. */
    public void dismiss() {
        mShowPending = false;
        if (!mWindow.isShowing() || mDismissing) {
            return;
        }
        mDismissing = true;
        Animation out = onCreateDismissAnimation();
        mContentView.clearAnimation();
        if (out == null) {
            closeWindow();
            return;
        }
        mContentView.startAnimation(out);
        // Closed by the clock rather than the animation listener, which needs drawing to fire.
        mHandler.postDelayed(mCloseWindow, out.computeDurationHint());
    }

    private void closeWindow() {
        mHandler.removeCallbacks(mCloseWindow);
        mDismissing = false;
        if (mWindow.isShowing()) {
            mWindow.closeNow();
        }
    }

    private boolean isInsideContent(MotionEvent event) {
        Rect r = new Rect();
        mContentView.getHitRect(r);
        return r.contains((int) event.getX(), (int) event.getY());
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    /**
     * The PopupWindow. Its own dismiss() is what the system calls for the back key; that goes
     * through the popup's rules and animation, while closeNow() really closes it.
     */
    private final class Popup extends PopupWindow {
        private boolean closing;

        Popup(View root) {
            super(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setOutsideTouchable(false);
            setClippingEnabled(false);
            super.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mContentView.clearAnimation();
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss();
                    }
                }
            });
        }

        void closeNow() {
            closing = true;
            try {
                super.dismiss();
            } finally {
                closing = false;
            }
        }

        @Override
        public void dismiss() {
            if (closing) {
                super.dismiss();
            } else if (mBackPressEnable) {
                BasePopupWindow.this.dismiss();
            }
        }
    }

    /** Told when the popup window has closed. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
