/*
 * Binds and releases the header views of the reply screen's holder. The constructor looks up five
 * views inside the inflated header layout and stores them in the holder's fields. unbind later
 * nulls the same five fields. The constructor must run before the holder's views are read, and
 * unbind may run only once.
 */
package com.galmetra.android.defaults.res.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class EndlessCommentReplyActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private EndlessCommentReplyActivity.HeaderViewHolder target;

  @UiThread
  public EndlessCommentReplyActivity$HeaderViewHolder_ViewBinding(
      EndlessCommentReplyActivity.HeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup searches within source, not the activity window; a missing id or a view of
    // another type makes ButterKnife throw, with the quoted field name in the message.
    target.ivEndlessCommentReplyHeaderAvatar = Utils.findRequiredViewAsType(source, R.id.ivEndlessCommentReplyHeaderAvatar, "field 'ivEndlessCommentReplyHeaderAvatar'", ImageView.class);
    target.tvEndlessCommentReplyHeaderNickname = Utils.findRequiredViewAsType(source, R.id.tvEndlessCommentReplyHeaderNickname, "field 'tvEndlessCommentReplyHeaderNickname'", TextView.class);
    target.tvEndlessCommentReplyHeaderTime = Utils.findRequiredViewAsType(source, R.id.tvEndlessCommentReplyHeaderTime, "field 'tvEndlessCommentReplyHeaderTime'", TextView.class);
    target.tvEndlessCommentReplyHeader = Utils.findRequiredViewAsType(source, R.id.tvEndlessCommentReplyHeader, "field 'tvEndlessCommentReplyHeader'", TextView.class);
    target.tvEndlessCommentReplyCount = Utils.findRequiredViewAsType(source, R.id.tvEndlessCommentReplyCount, "field 'tvEndlessCommentReplyCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EndlessCommentReplyActivity.HeaderViewHolder target = this.target;
    // target is cleared right after this check, so a second unbind call fails here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEndlessCommentReplyHeaderAvatar = null;
    target.tvEndlessCommentReplyHeaderNickname = null;
    target.tvEndlessCommentReplyHeaderTime = null;
    target.tvEndlessCommentReplyHeader = null;
    target.tvEndlessCommentReplyCount = null;
  }
}
