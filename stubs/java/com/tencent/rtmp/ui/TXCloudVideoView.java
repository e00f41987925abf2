// Stand-in for Tencent LiteAV Player SDK 10.x: plain stand-in; the video surface is an empty FrameLayout, nothing is rendered.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the view's children; the view is not used for playback afterwards. */
    public void onDestroy() {
        removeAllViews();
    }
}
