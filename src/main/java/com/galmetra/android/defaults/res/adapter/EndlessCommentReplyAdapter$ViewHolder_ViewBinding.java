/*
 * Connects the four view fields of EndlessCommentReplyAdapter.ViewHolder to views in a reply row,
 * and clears them again. The constructor looks up each view in the source by id and checks its
 * type. The quoted field name appears in the lookup's error when a view is missing or of another
 * type. unbind nulls the four fields and the stored holder. A later second call then throws
 * IllegalStateException.
 */
package com.galmetra.android.defaults.res.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class EndlessCommentReplyAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live. unbind sets it to null.
     */
    private EndlessCommentReplyAdapter.ViewHolder target;

    @UiThread
    public EndlessCommentReplyAdapter$ViewHolder_ViewBinding(EndlessCommentReplyAdapter.ViewHolder target,
        View source) {
        this.target = target;

        target.ivEndlessCommentReplyItemAvatar = Utils.findRequiredViewAsType(source,
            R.id.ivEndlessCommentReplyItemAvatar, "field 'ivEndlessCommentReplyItemAvatar'",
            ImageView.class);
        target.tvEndlessCommentReplyItemNickname = Utils.findRequiredViewAsType(source,
            R.id.tvEndlessCommentReplyItemNickname, "field 'tvEndlessCommentReplyItemNickname'",
            TextView.class);
        target.tvEndlessCommentReplyItemTime = Utils.findRequiredViewAsType(source,
            R.id.tvEndlessCommentReplyItemTime, "field 'tvEndlessCommentReplyItemTime'",
            TextView.class);
        target.tvEndlessCommentReplyItem = Utils.findRequiredViewAsType(source,
            R.id.tvEndlessCommentReplyItem, "field 'tvEndlessCommentReplyItem'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EndlessCommentReplyAdapter.ViewHolder target = this.target;
        // A second unbind on the same binding throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivEndlessCommentReplyItemAvatar = null;
        target.tvEndlessCommentReplyItemNickname = null;
        target.tvEndlessCommentReplyItemTime = null;
        target.tvEndlessCommentReplyItem = null;
    }
}
