/*
 * A Button whose click enters a loading state: it saves and clears its text, stops taking clicks
 * and calls onStart. Each onStart needs a matching reset before the button can be clicked again.
 */
package com.galmetra.android.defaults.uc.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 登录按钮：点击后进入加载状态（不可再点，文字收起）并通知监听者，reset 恢复原状
 */
public class LoadButton extends Button {

    public interface LoadListenner {
        void onStart();
    }

    private LoadListenner mListenner;
    /**
     * Kept apart from isEnabled so the click handler can check it; setEnable updates both.
     */
    private boolean mEnable = true;
    private boolean mLoading;
    private CharSequence mText;

    public LoadButton(Context context) {
        this(context, null);
    }

    public LoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set on super, so a caller's setOnClickListener would replace this handler and the
        // loading behaviour with it.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEnable || mLoading) {
                    return;
                }
                mLoading = true;
                mText = getText();
                setText("");
                setClickable(false);
                if (mListenner != null) {
                    mListenner.onStart();
                }
            }
        });
    }

    public void setListenner(LoadListenner listenner) {
        this.mListenner = listenner;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
        setEnabled(enable);
    }


    public void reset() {
        // Text is restored only if a click saved it. Without a prior click, reset only makes the
        // button clickable.
        if (mLoading) {
            mLoading = false;
            setText(mText);
        }
        setClickable(true);
    }
}
