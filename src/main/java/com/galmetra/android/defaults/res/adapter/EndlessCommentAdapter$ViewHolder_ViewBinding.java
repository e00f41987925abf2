/*
 * Connects the seven view fields of EndlessCommentAdapter.ViewHolder to views in a comment row,
 * and can later clear them. The constructor looks up each view in the source by id and checks its
 * type. The quoted field name is what the lookup uses in its error when a required view is absent
 * or has the wrong type. unbind sets every field back to null and drops the holder reference. It
 * can therefore run once per binding.
 */
package com.galmetra.android.defaults.res.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class EndlessCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind. A null value marks the bindings as already cleared.
     */
    private EndlessCommentAdapter.ViewHolder target;

    @UiThread
    public EndlessCommentAdapter$ViewHolder_ViewBinding(EndlessCommentAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivEndlessCommentItemAvatar = Utils.findRequiredViewAsType(source, R.id.ivEndlessCommentItemAvatar, "field 'ivEndlessCommentItemAvatar'", ImageView.class);
        target.tvEndlessCommentItemNickname = Utils.findRequiredViewAsType(source, R.id.tvEndlessCommentItemNickname, "field 'tvEndlessCommentItemNickname'", TextView.class);
        target.tvEndlessCommentItemTime = Utils.findRequiredViewAsType(source, R.id.tvEndlessCommentItemTime, "field 'tvEndlessCommentItemTime'", TextView.class);
        target.tvEndlessCommentItem = Utils.findRequiredViewAsType(source, R.id.tvEndlessCommentItem, "field 'tvEndlessCommentItem'", TextView.class);
        target.cbxEndlessCommentItemOpenRetract = Utils.findRequiredViewAsType(source, R.id.cbxEndlessCommentItemOpenRetract, "field 'cbxEndlessCommentItemOpenRetract'", CheckBox.class);
        target.rvEndlessCommentItemReply = Utils.findRequiredViewAsType(source, R.id.rvEndlessCommentItemReply, "field 'rvEndlessCommentItemReply'", RecyclerView.class);
        target.tvEndlessCommentItemReplyViewAll = Utils.findRequiredViewAsType(source, R.id.tvEndlessCommentItemReplyViewAll, "field 'tvEndlessCommentItemReplyViewAll'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EndlessCommentAdapter.ViewHolder target = this.target;
        // A second unbind on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivEndlessCommentItemAvatar = null;
        target.tvEndlessCommentItemNickname = null;
        target.tvEndlessCommentItemTime = null;
        target.tvEndlessCommentItem = null;
        target.cbxEndlessCommentItemOpenRetract = null;
        target.rvEndlessCommentItemReply = null;
        target.tvEndlessCommentItemReplyViewAll = null;
    }
}
