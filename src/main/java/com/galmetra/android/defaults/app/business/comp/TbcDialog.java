/*
 * Builds a message dialog whose whole view tree is made in code. Callers fill a Builder with
 * strings or string resource ids. build resolves the ids with the builder's context and passes its
 * fields to the private constructor, so a dialog can only come from build. onCreate lays out the
 * title, text and button row inside a rounded white panel, sizes the window to a share of the
 * screen width, and dims the screen behind only when the shadow flag is set.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's message dialog: an optional title, a text and a row of buttons. A button tap goes to
 * the BtnSelectListener with the button text, its index in the button list and the dialog; the
 * listener decides whether to dismiss. Without a listener a tap dismisses the dialog.
 */
public class TbcDialog extends Dialog {

    public interface BtnSelectListener {
        void itemSelected(String text, int position, Dialog dialog);
    }

    private final CharSequence mTitle;
    private final CharSequence mContent;
    private final String[] mButtons;
    private final BtnSelectListener mListener;
    private final boolean mShadow;

    /**
     * Copies the builder's resolved values. A null button list becomes an empty array, so the loop
     * in onCreate adds no buttons and the row stays empty.
     */
    private TbcDialog(Builder b) {
        super(b.context);
        mTitle = b.title;
        mContent = b.content;
        mButtons = b.buttons == null ? new String[0] : b.buttons;
        mListener = b.listener;
        mShadow = b.shadow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate and setContentView,
        // because window features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context c = getContext();
        // All sizes go through dp, so padding and corner radius scale with screen density instead
        // of being raw pixels.
        int pad = dp(16);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));
        // The root draws the rounded white panel itself; the window background is emptied further
        // down so that this shape is what shows.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        // The title view is added only for a non-empty title, so a dialog without one starts
        // directly with the text.
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = new TextView(c);
            title.setText(mTitle);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 0, 0, dp(8));
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView content = new TextView(c);
        content.setText(mContent);
        content.setTextColor(Color.DKGRAY);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setGravity(Gravity.CENTER);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(12), 0, 0);
        for (int i = 0; i < mButtons.length; i++) {
            // index and text are captured for each iteration, so each click reports its own button
            // and not the last one in the list.
            final int index = i;
            final String text = mButtons[i];
            TextView btn = new TextView(c);
            btn.setText(text);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The last button gets the accent colour and every other button is gray; when there is
            // a single button, that button is the last one.
            btn.setTextColor(i == mButtons.length - 1 ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY);
            btn.setPadding(0, dp(10), 0, dp(10));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, a tap does not dismiss the dialog on its own.
                    if (mListener != null) {
                        mListener.itemSelected(text, index, TbcDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
            // Each button gets zero width and weight 1, so the buttons split the row evenly; for
            // example, two buttons take half the row each.
            row.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // An empty drawable replaces the default window frame, so only the rounded panel is
            // visible.
            window.setBackgroundDrawable(new GradientDrawable());
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog takes 80 percent of the display width, for example 864 px on a 1080 px
            // wide screen, and its height follows the content.
            lp.width = (int) (c.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
            // The dim flag is cleared when shadow is off, so the screen behind stays undimmed even
            // if the window would otherwise dim it.
            if (mShadow) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    /**
     * Converts dp to pixels using the display density and rounds the result; for example, dp(16)
     * at density 2.75 gives 44.
     */
    private int dp(int v) {
        return Math.round(v * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Holds plain strings and string resource ids side by side; build turns the ids into strings.
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence content;
        private String[] buttons;
        private BtnSelectListener listener;
        private boolean shadow;
        private int titleRes;
        private int contentRes;
        private int[] buttonRes;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * In build a nonzero title id overrides a string title, whichever setter was called last;
         * a content id overrides string content in the same way.
         */
        public Builder setTitle(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent(@StringRes int contentRes) {
            this.contentRes = contentRes;
            return this;
        }

        /**
         * The two button setters clear each other's field, so the list from the most recent call
         * is the one used.
         */
        public Builder setBtnList(String[] buttons) {
            this.buttons = buttons;
            this.buttonRes = null;
            return this;
        }

        public Builder setBtnList(int[] buttonRes) {
            this.buttonRes = buttonRes;
            this.buttons = null;
            return this;
        }

        public Builder setBtnSelectListener(BtnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /** Dims the screen behind the dialog. */
        public Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        /**
         * build throws without a context, because both the dialog and the resource lookups need
         * one.
         */
        public TbcDialog build() {
            if (context == null) {
                throw new IllegalStateException("TbcDialog needs a context");
            }
            // Resource ids are resolved here, with the dialog's context.
            if (titleRes != 0) {
                title = context.getString(titleRes);
            }
            if (contentRes != 0) {
                content = context.getString(contentRes);
            }
            // Resource ids become strings in the same order, so the positions reported to the
            // listener match the indices of the id array.
            if (buttonRes != null) {
                buttons = new String[buttonRes.length];
                for (int i = 0; i < buttonRes.length; i++) {
                    buttons[i] = context.getString(buttonRes[i]);
                }
            }
            return new TbcDialog(this);
        }
    }
}
