/*
 * Inline-size overlay that adds only its full-screen label and forwards a full-screen request to
 * one optional listener.
 */
package com.galmetra.android.defaults.app.business.comp.video.view;

import android.content.Context;

/**
 * The controls of the player in its normal (inline) size.
 */
public class TxVodControllerSmall extends TxVodController {

    public interface OnFullScreenClick {
        void onFullScreenBtnClick();
    }

    private OnFullScreenClick mOnFullScreenClick;

    public TxVodControllerSmall(Context context) {
        super(context, "\u26F6");
    }

    public void setOnFullScreenClick(OnFullScreenClick onFullScreenClick) {
        this.mOnFullScreenClick = onFullScreenClick;
    }

    /**
     * Does nothing when no listener is set; otherwise calls it on the caller's thread.
     */
    void notifyFullScreenClick() {
        if (mOnFullScreenClick != null) {
            mOnFullScreenClick.onFullScreenBtnClick();
        }
    }
}
