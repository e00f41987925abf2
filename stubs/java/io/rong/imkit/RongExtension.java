// Stand-in for RongCloud IMKit 2.x: plain stand-in; the chat input bar is a plain empty LinearLayout here.
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RongExtension extends LinearLayout {
    public RongExtension(Context context) {
        super(context);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
