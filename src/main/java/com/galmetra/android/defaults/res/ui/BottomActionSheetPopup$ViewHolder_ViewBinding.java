/*
 * Binds the two views of BottomActionSheetPopup.ViewHolder by id from a source view and clears
 * them again on unbind. The constructor must run before unbind, and unbind may run only once.
 */
package com.galmetra.android.defaults.res.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class BottomActionSheetPopup$ViewHolder_ViewBinding implements Unbinder {
  private BottomActionSheetPopup.ViewHolder target;

  @UiThread
  public BottomActionSheetPopup$ViewHolder_ViewBinding(BottomActionSheetPopup.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required: a missing id or a view of the wrong type makes Utils throw,
    // naming the field in the message.
    target.rvBottomActionSheet = Utils.findRequiredViewAsType(source, R.id.rvBottomActionSheet, "field 'rvBottomActionSheet'", RecyclerView.class);
    target.tvBottomActionSheetCancel = Utils.findRequiredViewAsType(source, R.id.tvBottomActionSheetCancel, "field 'tvBottomActionSheetCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomActionSheetPopup.ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBottomActionSheet = null;
    target.tvBottomActionSheetCancel = null;
  }
}
