/*
 * Connects an IndexActivity's view fields to views in its layout and later disconnects them, using
 * Butter Knife's Unbinder contract. A constructor looks up each view by resource id under a root
 * view and stores it in the matching field on the activity. unbind() then clears those fields
 * once, after which the binding is spent.
 */
package com.galmetra.android.defaults.index.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class IndexActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is non-null from construction until unbind(), which sets
   * it to null to mark the bindings as cleared.
   */
  private IndexActivity target;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    // Searches the whole window's view tree, so the activity's content view must already be set or
    // the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; the quoted
    // field name appears in the error raised when the view is absent.
    target.mIndexDailyRadioBtn = Utils.findRequiredViewAsType(source, R.id.index_daily_radio_btn, "field 'mIndexDailyRadioBtn'", RadioButton.class);
    target.mIndexTaskRadioBtn = Utils.findRequiredViewAsType(source, R.id.index_task_radio_btn, "field 'mIndexTaskRadioBtn'", RadioButton.class);
    target.mIndexStudyRadioBtn = Utils.findRequiredViewAsType(source, R.id.index_study_radio_btn, "field 'mIndexStudyRadioBtn'", RadioButton.class);
    target.mIndexCoopRadioBtn = Utils.findRequiredViewAsType(source, R.id.index_coop_radio_btn, "field 'mIndexCoopRadioBtn'", RadioButton.class);
    target.mIndexMeRadioBtn = Utils.findRequiredViewAsType(source, R.id.index_me_radio_btn, "field 'mIndexMeRadioBtn'", RadioButton.class);
    target.mIndexTabRadioGroup = Utils.findRequiredViewAsType(source, R.id.index_tab_radio_group, "field 'mIndexTabRadioGroup'", RadioGroup.class);
    target.mRlIndexBadgeHomeFragment = Utils.findRequiredViewAsType(source, R.id.rlIndexBadgeHomeFragment, "field 'mRlIndexBadgeHomeFragment'", RelativeLayout.class);
    target.mIndexDisBadgeSmall = Utils.findRequiredViewAsType(source, R.id.index_dis_badge_small, "field 'mIndexDisBadgeSmall'", ImageView.class);
    target.mIndexDisBadge = Utils.findRequiredViewAsType(source, R.id.index_dis_badge, "field 'mIndexDisBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // A second call fails fast rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndexDailyRadioBtn = null;
    target.mIndexTaskRadioBtn = null;
    target.mIndexStudyRadioBtn = null;
    target.mIndexCoopRadioBtn = null;
    target.mIndexMeRadioBtn = null;
    target.mIndexTabRadioGroup = null;
    target.mRlIndexBadgeHomeFragment = null;
    target.mIndexDisBadgeSmall = null;
    target.mIndexDisBadge = null;
  }
}
