/*
 * Shows headlines one at a time in a ViewFlipper, sliding the current line up and out while the
 * next slides in from below. setData rebuilds one single-line TextView per headline. When there
 * are at least two, it starts a main-thread task that advances one line and reposts itself every
 * INTERVAL ms. The task is cancelled on each setData call and on detach, so at most one loop runs
 * at a time.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmetra.android.defaults.headline.domain.DailyHeadline;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日快报滚动条：一次显示一条标题，每隔几秒向上滚到下一条；点击交给监听者
 */
public class HomeHeadlineScrollTopView extends ViewFlipper {

    public interface OnAdapterClickListener<T> {
        void onAdapterClick(View view, T item);
    }

    /**
     * Milliseconds between advances, counted from the previous advance, so the animation time is
     * included.
     */
    private static final long INTERVAL = 3000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DailyHeadline> mData = new ArrayList<>();
    private OnAdapterClickListener<DailyHeadline> mClickListener;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            showNext();
            // The task reposts itself, so the loop continues until removeCallbacks stops it.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public HomeHeadlineScrollTopView(Context context) {
        this(context, null);
    }

    public HomeHeadlineScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The incoming line moves from one full height below (Y 1) to its place (Y 0). The
        // outgoing line moves from 0 to -1, one height above. Both take 300 ms, well within
        // INTERVAL.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setClickListener(OnAdapterClickListener<DailyHeadline> listener) {
        this.mClickListener = listener;
    }

    public void setData(List<DailyHeadline> data) {
        // Cancelling first stops repeated setData calls from stacking loops, which would advance
        // the lines twice as often.
        mHandler.removeCallbacks(mScrollTask);
        removeAllViews();
        mData.clear();
        if (data != null) {
            // Copies the caller's list, so later changes to it do not touch the shown headlines; a
            // null list leaves the view empty.
            mData.addAll(data);
        }
        for (final DailyHeadline headline : mData) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setSingleLine(true);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setText(headline.getTitle());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onAdapterClick(v, headline);
                    }
                }
            });
            addView(item);
        }
        // With zero or one headline no loop starts, and a single line stays still.
        if (mData.size() > 1) {
            mHandler.postDelayed(mScrollTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop when the view leaves the window. Nothing restarts it on reattach; only a
        // new setData call does.
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
