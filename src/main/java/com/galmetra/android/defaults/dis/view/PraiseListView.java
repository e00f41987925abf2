/*
 * TextView that lists likers' names joined by a separator string. Each name is a ClickableSpan
 * that reports its index, and the link movement method set in the constructor makes those spans
 * tappable. setDatas rebuilds the whole text.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;

import java.util.List;

/**
 * 点赞人列表：昵称以逗号分隔，点击某个昵称回调其位置
 */
public class PraiseListView extends TextView {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public PraiseListView(Context context) {
        this(context, null);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, ClickableSpan taps are not delivered.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDatas(List<ColleagueComment> datas) {
        // A fresh builder on every call replaces the old text; null data gives empty text.
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (datas != null) {
            final int color = getResources().getColor(R.color.color_225A86);
            for (int i = 0; i < datas.size(); i++) {
                if (i > 0) {
                    // Goes before every name but the first: three names read A, sep, B, sep, C.
                    text.append(getResources().getString(R.string.dis_praise_separator));
                }
                // Final copy so each span reports its own index.
                final int position = i;
                int start = text.length();
                String name = datas.get(i).getNickName();
                text.append(name == null ? "" : name);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(position);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Link color with no underline, in place of the default link style.
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, text.length(), 0);
            }
        }
        setText(text);
    }
}
