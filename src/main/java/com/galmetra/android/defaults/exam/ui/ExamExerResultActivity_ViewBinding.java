/*
 * Looks up each view of the exercise result screen by resource id and stores it into the matching
 * field of the activity, then sets those fields back to null on unbind. The constructor that takes
 * only the activity searches the activity's window decor view, so it must run after the content
 * view is set. Each lookup goes through ButterKnife's Utils, whose string argument names the field
 * in the error raised when a view is missing or has the wrong type. The binding holds the activity
 * from construction until unbind, and unbind may run only once.
 */
package com.galmetra.android.defaults.exam.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.ArcProgress;

/**
 * Binds the exercise result screen's @BindView fields, in the form ButterKnife 8.8.1 generates
 * (the build runs no annotation processor); every view is required.
 */
public class ExamExerResultActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set in the constructor and set to null first thing in unbind, so
   * null means the bindings were already cleared.
   */
  private ExamExerResultActivity target;

  @UiThread
  public ExamExerResultActivity_ViewBinding(ExamExerResultActivity target) {
    // Uses the whole window's decor view as the search root. Before setContentView none of the ids
    // below would be found, and the first lookup would fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamExerResultActivity_ViewBinding(ExamExerResultActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of another class, stops binding with an
    // exception, and the fields after it stay unset.
    target.mExamExerResultCl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_cl, "field 'mExamExerResultCl'", ConstraintLayout.class);
    target.mExamExerResultLimitTimeTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_limit_time_tv, "field 'mExamExerResultLimitTimeTv'", TextView.class);
    target.mExamExerResultLimitTimeTipsTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_limit_time_tips_tv, "field 'mExamExerResultLimitTimeTipsTv'", TextView.class);
    target.mExamExerResultLimitLl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_limit_ll, "field 'mExamExerResultLimitLl'", LinearLayout.class);
    target.mExamExerResultTotalscoreTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_totalscore_tv, "field 'mExamExerResultTotalscoreTv'", TextView.class);
    target.mExamExerResultTotalscoreTipsTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_totalscore_tips_tv, "field 'mExamExerResultTotalscoreTipsTv'", TextView.class);
    target.mExamExerResultTotalscoreLl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_totalscore_ll, "field 'mExamExerResultTotalscoreLl'", LinearLayout.class);
    target.mExamExerResultProgress = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_progress, "field 'mExamExerResultProgress'", ArcProgress.class);
    target.mExamExerResultBottomFl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_bottom_fl, "field 'mExamExerResultBottomFl'", FrameLayout.class);
    target.mExamExerResultWrongTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_wrong_tv, "field 'mExamExerResultWrongTv'", TextView.class);
    // The divider is stored as a plain View, so it is looked up without a type check.
    target.mExamExerResultWrongLine = Utils.findRequiredView(source, R.id.exam_exer_result_wrong_line, "field 'mExamExerResultWrongLine'");
    target.mExamExerResultWrongRl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_wrong_rl, "field 'mExamExerResultWrongRl'", RecyclerView.class);
    target.mExamExerResultWrongLl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_wrong_ll, "field 'mExamExerResultWrongLl'", LinearLayout.class);
    target.mExamExerResultRightTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_right_tv, "field 'mExamExerResultRightTv'", TextView.class);
    target.mExamExerResultRightRl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_right_rl, "field 'mExamExerResultRightRl'", RecyclerView.class);
    target.mExamExerResultAnswerAnalysisTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_answer_analysis_tv, "field 'mExamExerResultAnswerAnalysisTv'", TextView.class);
    target.mExamExerResultTryagainTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_tryagain_tv, "field 'mExamExerResultTryagainTv'", TextView.class);
  }

  /**
   * A subclass binding that overrides this must call it, as the annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExamExerResultActivity target = this.target;
    // A second call to unbind throws IllegalStateException, because the first call already set the
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are set to null so the binding drops its reference to the
    // activity; the local copy is still used below.
    this.target = null;

    // Every field set in the constructor is set to null here, so the activity keeps no view
    // references after unbind. A field added to the constructor needs a matching line here.
    target.mExamExerResultCl = null;
    target.mExamExerResultLimitTimeTv = null;
    target.mExamExerResultLimitTimeTipsTv = null;
    target.mExamExerResultLimitLl = null;
    target.mExamExerResultTotalscoreTv = null;
    target.mExamExerResultTotalscoreTipsTv = null;
    target.mExamExerResultTotalscoreLl = null;
    target.mExamExerResultProgress = null;
    target.mExamExerResultBottomFl = null;
    target.mExamExerResultWrongTv = null;
    target.mExamExerResultWrongLine = null;
    target.mExamExerResultWrongRl = null;
    target.mExamExerResultWrongLl = null;
    target.mExamExerResultRightTv = null;
    target.mExamExerResultRightRl = null;
    target.mExamExerResultAnswerAnalysisTv = null;
    target.mExamExerResultTryagainTv = null;
  }
}
