/*
 * Fills the seven view fields of an exam list row holder from its item view by id, and clears them
 * again on unbind. The constructor looks up six TextViews and one LinearLayout, each of which must
 * be present with that type. unbind may run only once, because the stored holder reference doubles
 * as the bound flag.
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

public class ExamIndexAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null before clearing the holder's fields.
   */
  private ExamIndexAdapter.ViewHolder target;

  @UiThread
  public ExamIndexAdapter$ViewHolder_ViewBinding(ExamIndexAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, fails the lookup, and the quoted text names the
    // field in that failure.
    target.mExamIndexListItemNameTv = Utils.findRequiredViewAsType(source, R.id.exam_index_list_item_name_tv, "field 'mExamIndexListItemNameTv'", TextView.class);
    target.mExamIndexListItemProgressTv = Utils.findRequiredViewAsType(source, R.id.exam_index_list_item_progress_tv, "field 'mExamIndexListItemProgressTv'", TextView.class);
    target.mExamIndexListPointsTv = Utils.findRequiredViewAsType(source, R.id.exam_index_list_points_tv, "field 'mExamIndexListPointsTv'", TextView.class);
    target.mExamIndexListItemDurationTimeTv = Utils.findRequiredViewAsType(source, R.id.exam_index_list_item_duration_time_tv, "field 'mExamIndexListItemDurationTimeTv'", TextView.class);
    target.mExamIndexListItemCertificateTv = Utils.findRequiredViewAsType(source, R.id.exam_index_list_item_certificate_tv, "field 'mExamIndexListItemCertificateTv'", TextView.class);
    target.mExamIndexListItemLayout = Utils.findRequiredViewAsType(source, R.id.exam_index_list_item_layout, "field 'mExamIndexListItemLayout'", LinearLayout.class);
    target.mExamIndexListItemFaceTv = Utils.findRequiredViewAsType(source, R.id.exam_index_list_item_face_tv, "field 'mExamIndexListItemFaceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and nulling the field first makes a second unbind call throw rather
    // than clear the views twice.
    ExamIndexAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExamIndexListItemNameTv = null;
    target.mExamIndexListItemProgressTv = null;
    target.mExamIndexListPointsTv = null;
    target.mExamIndexListItemDurationTimeTv = null;
    target.mExamIndexListItemCertificateTv = null;
    target.mExamIndexListItemLayout = null;
    target.mExamIndexListItemFaceTv = null;
  }
}
