/*
 * Connects ExamDetailActivity's view fields to the views in its layout and clears them again,
 * following Butter Knife's Unbinder contract. The one-argument constructor searches from the
 * window's decor view, while the two-argument one searches a given root and assigns each found
 * view to a package-visible field of the activity. unbind clears the same fields. Construct the
 * binding only after the layout is set, and call unbind at most once, because a second call throws
 * IllegalStateException.
 */
package com.galmetra.android.defaults.exam.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class ExamDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. Setting it to null marks the binding as cleared, which is how a repeated
   * unbind is detected.
   */
  private ExamDetailActivity target;

  @UiThread
  public ExamDetailActivity_ViewBinding(ExamDetailActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set,
    // or the required lookups below fail.
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public ExamDetailActivity_ViewBinding(ExamDetailActivity target,View source){
    this.target = target;

    // Each lookup finds the id under source and casts it to the given class. The quoted text names
    // the field in the exception thrown when the view is missing or has another type.
    target.mTvExamDetailName = Utils.findRequiredViewAsType(source,R.id.tvExamDetailName,"field 'mTvExamDetailName'",TextView.class);
    target.mTvExamDetailProgress = Utils.findRequiredViewAsType(source,R.id.tvExamDetailProgress,"field 'mTvExamDetailProgress'", TextView.class);
    target.mTvExamDetailTime = Utils.findRequiredViewAsType(source,R.id.tvExamDetailTime,"field 'mTvExamDetailTime'", TextView.class);
    target.mTvExamDetailRank = Utils.findRequiredViewAsType(source,R.id.tvExamDetailRank,"field 'mTvExamDetailRank'", TextView.class);
    target.mTvExamDetailDuration= Utils.findRequiredViewAsType(source,R.id.tvExamDetailDuration,"field 'mTvExamDetailDuration'",TextView.class);
    target.mTvExamDetailCredit=Utils.findRequiredViewAsType(source,R.id.tvExamDetailCredit,"field 'mTvExamDetailCredit'",TextView.class);
    target.mTvExamDetailPassLine=Utils.findRequiredViewAsType(source,R.id.tvExamDetailPassLine,"field 'mTvExamDetailPassLine'",TextView.class);
    target.mTvExamDetailCanMakeUp=Utils.findRequiredViewAsType(source,R.id.tvExamDetailCanMakeUp,"field 'mTvExamDetailCanMakeUp'",TextView.class);
    target.mTvExamDetailCertificate=Utils.findRequiredViewAsType(source,R.id.tvExamDetailCertificate,"field 'mTvExamDetailCertificate'",TextView.class);
    target.mTvExamDetailInitiator=Utils.findRequiredViewAsType(source,R.id.tvExamDetailInitiator,"field 'mTvExamDetailInitiator'",TextView.class);
    target.mTvExamDetailExplanation=Utils.findRequiredViewAsType(source,R.id.tvExamDetailExplanation,"field 'mTvExamDetailExplanation'",TextView.class);
    // The ll-prefixed fields and mRlExamDetailControl below are all cast to LinearLayout, so the
    // layout must use LinearLayout for each of those ids.
    target.mLlExamDetailNoticeHide=Utils.findRequiredViewAsType(source,R.id.llExamDetailNoticeHide,"field 'mLlExamDetailNoticeHide'",LinearLayout.class);
    // The only ImageView in the set; every other typed lookup here expects a TextView or
    // LinearLayout.
    target.mImgExamDetailControl=Utils.findRequiredViewAsType(source,R.id.imgExamDetailControl,"field 'mImgExamDetailControl'",ImageView.class);
    target.mTvExamDetailControl=Utils.findRequiredViewAsType(source,R.id.tvExamDetailControl,"field 'mTvExamDetailControl'",TextView.class);
    target.mRlExamDetailControl=Utils.findRequiredViewAsType(source,R.id.rlExamDetailControl,"field 'mRlExamDetailControl'",LinearLayout.class);
    target.mLlExamDetailNotice=Utils.findRequiredViewAsType(source,R.id.llExamDetailNotice,"field 'mLlExamDetailNotice'",LinearLayout.class);
    target.mTvExamDetailLeftBottom=Utils.findRequiredViewAsType(source,R.id.tvExamDetailLeftBottom,"field 'mTvExamDetailLeftBottom'",TextView.class);
    target.mTvExamDetailMiddleBottom=Utils.findRequiredViewAsType(source,R.id.tvExamDetailMiddleBottom,"field 'mTvExamDetailMiddleBottom'",TextView.class);
    target.mTvExamDetailRightBottom=Utils.findRequiredViewAsType(source,R.id.tvExamDetailRightBottom,"field 'mTvExamDetailRightBottom'",TextView.class);
    target.mLlExamDetailBottom=Utils.findRequiredViewAsType(source,R.id.llExamDetailBottom,"field 'mLlExamDetailBottom'",LinearLayout.class);
    target.mTvExamDetailPoints=Utils.findRequiredViewAsType(source,R.id.tvExamDetailPoints,"field 'mTvExamDetailPoints'",TextView.class);
    target.mTvExamDetailRuleContent=Utils.findRequiredViewAsType(source,R.id.tvExamDetailRuleContent,"field 'mTvExamDetailRuleContent'",TextView.class);
    // Unlike the rest, this lookup has no type check, so the field receives whatever View holds
    // that id.
    target.mTvExamDetailBottomLine=Utils.findRequiredView(source,R.id.tvExamDetailBottomLine,"field 'mTvExamDetailBottomLine'");
    target.mTvExamDetailRight=Utils.findRequiredViewAsType(source,R.id.tvExamDetailRight,"field 'mTvExamDetailRight'",TextView.class);
    target.mLlExamDetailRight=Utils.findRequiredViewAsType(source,R.id.llExamDetailRight,"field 'mLlExamDetailRight'",LinearLayout.class);
    target.mTvExamDetailUnifiedfiling=Utils.findRequiredViewAsType(source,R.id.tvExamDetailUnifiedfiling,"field 'mTvExamDetailUnifiedfiling'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first, so the fields can still be cleared after this.target is reset to
    // null.
    ExamDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Cleared before the fields are nulled, so even a failure below leaves the binding marked as
      // released.
      this.target = null;
    }
    // Nulls each of the 26 fields assigned in the constructor, so the activity stops holding its
    // views. Any field added to the constructor must also be cleared here.
    target.mTvExamDetailName = null;
    target.mTvExamDetailProgress = null;
    target.mTvExamDetailTime = null;
    target.mTvExamDetailRank = null;
    target.mTvExamDetailDuration = null;
    target.mTvExamDetailCredit = null;
    target.mTvExamDetailPassLine = null;
    target.mTvExamDetailCanMakeUp = null;
    target.mTvExamDetailCertificate = null;
    target.mTvExamDetailInitiator = null;
    target.mTvExamDetailExplanation = null;
    target.mLlExamDetailNoticeHide = null;
    target.mImgExamDetailControl = null;
    target.mTvExamDetailControl = null;
    target.mRlExamDetailControl = null;
    target.mLlExamDetailNotice = null;
    target.mTvExamDetailLeftBottom = null;
    target.mTvExamDetailMiddleBottom = null;
    target.mTvExamDetailRightBottom = null;
    target.mLlExamDetailBottom = null;
    target.mTvExamDetailPoints = null;
    target.mTvExamDetailRuleContent = null;
    target.mTvExamDetailBottomLine = null;
    target.mTvExamDetailRight = null;
    target.mLlExamDetailRight = null;
    target.mTvExamDetailUnifiedfiling = null;
  }


}
