/*
 * Extends the base overlay with a share text at the right of the top bar and a vertical share
 * panel on the end edge, hidden at first. The share text toggles the panel, and tapping a panel
 * item hides it and passes that item's index to the listener from setOnShareItemSelectListener, if
 * one is set.
 */
package com.galmetra.android.defaults.app.business.comp.video.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * The controls of the player in full screen, with a share row: item 0 WeChat friends, 1 WeChat
 * moments, 2 colleague circle.
 */
public class TxVodControllerLarge extends TxVodController {

    public interface OnShareItemSelectListener {
        void onItemSelect(int pos);
    }

    private OnShareItemSelectListener mOnShareItemSelectListener;
    private final LinearLayout mShareLayout;

    public TxVodControllerLarge(Context context) {
        super(context, "\u2715");
        TextView shareBtn = text(context, context.getString(R.string.appui_video_share));
        shareBtn.setPadding(dp(12), 0, 0, 0);
        mTopLayout.addView(shareBtn);
        // Weight 1 lets the title take the spare width, which pushes the share text to the end of
        // the top bar.
        mTitleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mShareLayout = new LinearLayout(context);
        mShareLayout.setOrientation(LinearLayout.VERTICAL);
        mShareLayout.setBackgroundColor(0xCC000000);
        mShareLayout.setVisibility(View.GONE);
        // The array order fixes the index each item reports, so reordering it changes what a
        // listener receives.
        int[] items = {R.string.appui_share_wechat, R.string.appui_share_moments, R.string.appui_share_colleague};
        for (int i = 0; i < items.length; i++) {
            // Copied to a final local so each click callback keeps its own index rather than the
            // loop variable.
            final int pos = i;
            TextView item = text(context, context.getString(items[i]));
            item.setPadding(dp(24), dp(12), dp(24), dp(12));
            onClick(item, new Runnable() {
                @Override
                public void run() {
                    mShareLayout.setVisibility(View.GONE);
                    if (mOnShareItemSelectListener != null) {
                        mOnShareItemSelectListener.onItemSelect(pos);
                    }
                }
            });
            mShareLayout.addView(item);
        }
        // Added after both bars, so the panel is drawn above them where they overlap.
        addView(mShareLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        onClick(shareBtn, new Runnable() {
            @Override
            public void run() {
                mShareLayout.setVisibility(mShareLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void setOnShareItemSelectListener(OnShareItemSelectListener listener) {
        this.mOnShareItemSelectListener = listener;
    }
}
