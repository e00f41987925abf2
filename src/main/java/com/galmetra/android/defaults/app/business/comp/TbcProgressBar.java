/*
 * Shows an indeterminate spinner with no frame as a dialog while work runs. The Builder needs
 * createOn with a context before build, or build throws. cancelable defaults to true, so back
 * dismisses the spinner unless setCancelable(false) is called.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A small modal spinner shown while a request runs. Not cancelable by a touch outside, only by
 * back.
 */
public class TbcProgressBar extends Dialog {

    private TbcProgressBar(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        // Dismissing by a touch outside is switched off whatever the cancelable choice, which
        // governs only the back key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, since window features cannot be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        ProgressBar bar = new ProgressBar(getContext());
        bar.setIndeterminate(true);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves only the spinner visible over a light dim
            // of the screen behind.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
    }

    public static class Builder {
        private Context context;
        private boolean cancelable = true;

        public Builder createOn(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TbcProgressBar build() {
            if (context == null) {
                throw new IllegalStateException("TbcProgressBar needs a context: call createOn first");
            }
            return new TbcProgressBar(context, cancelable);
        }
    }
}
