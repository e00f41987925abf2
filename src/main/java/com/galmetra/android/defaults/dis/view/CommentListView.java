/*
 * Vertical list that builds one TextView row per comment. Each row has the commenter's name in the
 * name color, "reply-to" text and a second name when the comment is a reply, then ": " and the
 * content. Tapping a row reports that row's index to the listener. Each call to setDatas rebuilds
 * all the rows.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;

import java.util.List;

/**
 * 帖子的评论列表：每行 "昵称: 内容"，回复为 "昵称 回复 被回复人: 内容"；点击一行回调其位置
 */
public class CommentListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Read at click time, so it may be set before or after setDatas.
     */
    private OnItemClickListener onItemClickListener;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDatas(List<ColleagueComment> datas) {
        // Cleared first so repeated calls replace the rows rather than add to them; null leaves
        // the list empty.
        removeAllViews();
        if (datas == null) {
            return;
        }
        int nameColor = getResources().getColor(R.color.color_225A86);
        for (int i = 0; i < datas.size(); i++) {
            // Final copy of the index for the anonymous click listener.
            final int position = i;
            ColleagueComment comment = datas.get(i);
            SpannableStringBuilder text = new SpannableStringBuilder();
            appendName(text, comment.getNickName(), nameColor);
            // Nick "A", reply "B", content "hi" gives "A" + dis_reply_to + "B: hi"; a null or
            // empty reply name leaves out the middle part.
            if (comment.getReplyNickName() != null && !comment.getReplyNickName().isEmpty()) {
                text.append(getResources().getString(R.string.dis_reply_to));
                appendName(text, comment.getReplyNickName(), nameColor);
            }
            text.append(": ");
            // Null content gives a row ending in ": ".
            text.append(comment.getContent() == null ? "" : comment.getContent());
            TextView row = new TextView(getContext());
            row.setText(text);
            row.setTextColor(getResources().getColor(R.color.gray_3));
            // Padding is in raw pixels, not dp.
            row.setPadding(0, 4, 0, 4);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(row);
        }
    }

    private static void appendName(SpannableStringBuilder text, String name, int color) {
        // The length before appending marks where the name starts, so the color covers only the
        // name.
        int start = text.length();
        text.append(name == null ? "" : name);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
