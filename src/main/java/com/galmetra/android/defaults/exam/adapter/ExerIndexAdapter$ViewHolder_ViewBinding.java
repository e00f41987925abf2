/*
 * Binds two TextViews and a LinearLayout of an exercise list row into its holder's fields by id,
 * and clears those fields once on unbind.
 */
package com.galmetra.android.defaults.exam.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class ExerIndexAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ExerIndexAdapter.ViewHolder target;

  @UiThread
  public ExerIndexAdapter$ViewHolder_ViewBinding(ExerIndexAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted string identifies the
    // field if it does not.
    target.mExamIndexExerListItemnameTv = Utils.findRequiredViewAsType(source, R.id.exam_index_exer_list_itemname_tv, "field 'mExamIndexExerListItemnameTv'", TextView.class);
    target.mExamIndexExerListTipTv = Utils.findRequiredViewAsType(source, R.id.exam_index_exer_list_tip_tv, "field 'mExamIndexExerListTipTv'", TextView.class);
    target.mExamIndexExerListItem = Utils.findRequiredViewAsType(source, R.id.exam_index_exer_list_item, "field 'mExamIndexExerListItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerIndexAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.mExamIndexExerListItemnameTv = null;
    target.mExamIndexExerListTipTv = null;
    target.mExamIndexExerListItem = null;
  }
}
