/*
 * ButterKnife binding that fills the view fields of EndlessCommentPopup.ViewHolder from an
 * inflated layout, looked up by name when the holder calls ButterKnife.bind. The constructor
 * resolves five required views by id. unbind nulls those fields and may run only once.
 */
package com.galmetra.android.defaults.res.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galmetra.android.defaults.R;

public class EndlessCommentPopup$ViewHolder_ViewBinding implements Unbinder {

    private EndlessCommentPopup.ViewHolder target;

    @UiThread
    public EndlessCommentPopup$ViewHolder_ViewBinding(EndlessCommentPopup.ViewHolder target, View source) {
        this.target = target;
        // Each lookup fails fast with an exception naming the field if the id is absent from
        // source or the view is not of the given class, so the layout must contain all five ids
        // with matching types.
        target.tvEndlessCommentCount = Utils.findRequiredViewAsType(source, R.id.tvEndlessCommentCount, "field 'tvEndlessCommentCount'", TextView.class);
        target.ivEndlessCommentClose = Utils.findRequiredViewAsType(source, R.id.ivEndlessCommentClose, "field 'ivEndlessCommentClose'", ImageView.class);
        target.refreshEndlessComment = Utils.findRequiredViewAsType(source, R.id.refreshEndlessComment, "field 'refreshEndlessComment'", SmartRefreshLayout.class);
        target.rvEndlessComment = Utils.findRequiredViewAsType(source, R.id.rvEndlessComment, "field 'rvEndlessComment'", RecyclerView.class);
        target.flEndlessCommentEdit = Utils.findRequiredViewAsType(source, R.id.flEndlessCommentEdit, "field 'flEndlessCommentEdit'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EndlessCommentPopup.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later call, even one
        // after a partial clear, still hits the guard above.
        this.target = null;

        target.tvEndlessCommentCount = null;
        target.ivEndlessCommentClose = null;
        target.refreshEndlessComment = null;
        target.rvEndlessComment = null;
        target.flEndlessCommentEdit = null;
    }
}
