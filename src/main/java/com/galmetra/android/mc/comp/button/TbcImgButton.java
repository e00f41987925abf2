package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * Image button that dims while pressed or disabled, so a plain icon still shows feedback.
 */
public class TbcImgButton extends AppCompatImageButton {

    private static final float PRESSED_ALPHA = 0.6f;
    private static final float DISABLED_ALPHA = 0.4f;

    public TbcImgButton(Context context) {
        super(context);
    }

    public TbcImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TbcImgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(!isEnabled() ? DISABLED_ALPHA : isPressed() ? PRESSED_ALPHA : 1f);
    }
}
