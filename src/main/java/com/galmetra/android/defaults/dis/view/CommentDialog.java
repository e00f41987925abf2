/*
 * Title-less dialog with copy and delete actions for one of the user's own comments. Copy puts the
 * comment text on the clipboard, and delete asks the presenter to remove the comment, given the
 * post's list position and the comment id; any tap on either action closes the dialog.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;

/**
 * 自己的评论的菜单：复制、删除
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the clipboard service lookup; the other fields identify the comment and the post it
     * belongs to.
     */
    private final Context context;
    private final CirclePresenter presenter;
    private final ColleagueComment comment;
    private final int circlePosition;

    public CommentDialog(Context context, CirclePresenter presenter, ColleagueComment comment, int circlePosition) {
        super(context, R.style.app_dialog_with_shadow_theme);
        this.context = context;
        this.presenter = presenter;
        this.comment = comment;
        this.circlePosition = circlePosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dis_comment_dialog);
        findViewById(R.id.dis_comment_dialog_copy).setOnClickListener(this);
        findViewById(R.id.dis_comment_dialog_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dis_comment_dialog_copy) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // With null text nothing is copied, and the clipboard keeps its earlier contents.
            if (clipboard != null && comment.getContent() != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.getContent()));
            }
        } else if (v.getId() == R.id.dis_comment_dialog_delete && presenter != null) {
            // With a null presenter, a delete tap only closes the dialog.
            presenter.deleteComment(circlePosition, comment.getCommentId());
        }
        // Runs for every click, including ones that did nothing.
        dismiss();
    }
}
