/*
 * Post text that collapses to MAX_LINES with a "全文/收起" toggle below it. setExpand applies the line
 * limit and the toggle label. setText decides after layout whether the toggle is needed. A tap on
 * the toggle flips the state and then tells the listener the new state.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 可展开的帖子文字：超过 MAX_LINES 行时折叠，并显示 "全文/收起" 切换
 */
public class ExpandTextView extends LinearLayout {

    public static final int MAX_LINES = 6;

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }

    private final TextView contentText;
    private final TextView toggleText;
    /**
     * Starts false, but the line limit and the toggle label are only applied by setExpand, which
     * the constructor does not call.
     */
    private boolean isExpand;
    private ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        // Lets ClickableSpans in the content, such as topic links, receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        toggleText = new TextView(context);
        toggleText.setTextColor(getResources().getColor(R.color.color_225A86));
        toggleText.setVisibility(GONE);
        toggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state changes first, so the listener gets the new value.
                setExpand(!isExpand);
                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(isExpand);
                }
            }
        });
        addView(contentText);
        addView(toggleText);
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }

    public void setExpand(boolean expand) {
        this.isExpand = expand;
        // Integer.MAX_VALUE stands for no limit.
        contentText.setMaxLines(expand ? Integer.MAX_VALUE : MAX_LINES);
        toggleText.setText(expand ? R.string.dis_collapse : R.string.dis_expand);
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setText(final CharSequence content) {
        contentText.setText(content);
        // Posted so the count is read on a later pass of the UI thread; getLineCount returns 0
        // while the text has no layout.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // Eight lines collapsed shows the toggle, and four lines hides it; while expanded
                // the toggle always stays so the text can be collapsed again.
                boolean longText = contentText.getLineCount() > MAX_LINES || isExpand;
                toggleText.setVisibility(longText ? VISIBLE : GONE);
            }
        });
    }
}
