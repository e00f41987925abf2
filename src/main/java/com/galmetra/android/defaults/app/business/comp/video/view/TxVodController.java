/*
 * Builds a full-width overlay in code: a translucent top bar holding the title, and a translucent
 * bottom bar holding the play text, a seek bar over the free width, the time text and a
 * full-screen text whose label each subclass passes in. The fields are package-visible so
 * subclasses and the player can add views to the bars and attach clicks through onClick. setTitle,
 * setPlaying and updateProgress only change what is shown; nothing here listens to the seek bar.
 */
package com.galmetra.android.defaults.app.business.comp.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The controls drawn over the player: a top bar with the title and a bottom bar with play/pause,
 * the progress bar, the time and the full-screen switch. The player view wires the buttons.
 */
abstract class TxVodController extends FrameLayout {

    final LinearLayout mTopLayout;
    final TextView mTitleView;
    final TextView mPlayBtn;
    final SeekBar mSeekBar;
    final TextView mTimeView;
    final TextView mFullScreenBtn;

    TxVodController(Context context, String fullScreenText) {
        super(context);
        mTopLayout = new LinearLayout(context);
        // ARGB colour: alpha 0x66 is about 40% opaque black, so the video shows through the bar.
        mTopLayout.setBackgroundColor(0x66000000);
        mTopLayout.setPadding(dp(12), dp(8), dp(12), dp(8));
        mTitleView = text(context, "");
        mTopLayout.addView(mTitleView);
        addView(mTopLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setBackgroundColor(0x66000000);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(dp(8), dp(4), dp(8), dp(4));
        mPlayBtn = text(context, "\u25B6");
        bottom.addView(mPlayBtn);
        mSeekBar = new SeekBar(context);
        // Width 0 with weight 1 gives the seek bar all the width the three texts leave over.
        bottom.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mTimeView = text(context, formatTime(0, 0));
        bottom.addView(mTimeView);
        mFullScreenBtn = text(context, fullScreenText);
        mFullScreenBtn.setPadding(dp(8), 0, 0, 0);
        bottom.addView(mFullScreenBtn);
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setTopLayoutVisibility(int visibility) {
        mTopLayout.setVisibility(visibility);
    }

    void setTitle(String title) {
        mTitleView.setText(title == null ? "" : title);
    }

    void setPlaying(boolean playing) {
        mPlayBtn.setText(playing ? "\u275A\u275A" : "\u25B6");
    }

    /** Position and duration in seconds. */
    void updateProgress(int position, int duration) {
        // A duration of 0 or less keeps the previous max (100 on a new SeekBar); setProgress is
        // held to whatever max is set.
        if (duration > 0) {
            mSeekBar.setMax(duration);
        }
        mSeekBar.setProgress(position);
        mTimeView.setText(formatTime(position, duration));
    }

    /**
     * Minutes are not folded into hours: position 75 and duration 3725 give 01:15/62:05.
     */
    static String formatTime(int position, int duration) {
        return String.format(Locale.US, "%02d:%02d/%02d:%02d", position / 60, position % 60,
                duration / 60, duration % 60);
    }

    int dp(int v) {
        // Converts dp to whole pixels, rounded: at density 2.75, dp(12) gives 33.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    static TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Wraps the Runnable in a click listener; a later call on the same view replaces the earlier
     * listener.
     */
    void onClick(View view, Runnable action) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }
}
