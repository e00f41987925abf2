/*
 * Connects the activity to its layout. The constructor finds the title, refresh layout and list
 * and stores them in the activity's fields. It also forwards clicks on the edit area to
 * onViewClicked. unbind reverses both steps once; the click view is kept in a field only so its
 * listener can be removed.
 */
package com.galmetra.android.defaults.res.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galmetra.android.defaults.R;

public class EndlessCommentReplyActivity_ViewBinding implements Unbinder {
  private EndlessCommentReplyActivity target;

  private View flEndlessCommentReplyEditView;

  @UiThread
  public EndlessCommentReplyActivity_ViewBinding(EndlessCommentReplyActivity target) {
    // Without an explicit root, views are looked up in the activity's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EndlessCommentReplyActivity_ViewBinding(final EndlessCommentReplyActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvEndlessCommentReplyTitle = Utils.findRequiredViewAsType(source, R.id.tvEndlessCommentReplyTitle, "field 'tvEndlessCommentReplyTitle'", TextView.class);
    target.refreshEndlessCommentReply = Utils.findRequiredViewAsType(source, R.id.refreshEndlessCommentReply, "field 'refreshEndlessCommentReply'", SmartRefreshLayout.class);
    target.rvEndlessCommentReply = Utils.findRequiredViewAsType(source, R.id.rvEndlessCommentReply, "field 'rvEndlessCommentReply'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.flEndlessCommentReplyEdit, "method 'onViewClicked'");
    flEndlessCommentReplyEditView = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EndlessCommentReplyActivity target = this.target;
    // A second unbind throws here because target is nulled on the line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEndlessCommentReplyTitle = null;
    target.refreshEndlessCommentReply = null;
    target.rvEndlessCommentReply = null;

    // Removing the listener stops clicks on the edit area from reaching the released activity.
    flEndlessCommentReplyEditView.setOnClickListener(null);
    flEndlessCommentReplyEditView = null;
  }
}
