/*
 * Wires thirteen views of the fragment's layout into the fragment's fields and later releases
 * them. The constructor looks each id up under the source view and assigns the cast result, and
 * unbind nulls the same thirteen fields. The binding holds the fragment only between those two
 * calls, so unbind can succeed once per binding.
 */
package com.galmetra.android.defaults.els.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;

/**
 * Binds the views of ElsDetailStudyFragment (its @BindView fields) in the fragment's view, as
 * ButterKnife.bind(this, view) finds it, and clears them again on unbind.
 */
public class ElsDetailStudyFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; it is non-null from construction until unbind, and null afterwards marks
     * the bindings as cleared.
     */
    private ElsDetailStudyFragment target;

    /**
     * Each lookup fails at bind time if its id is missing from the layout or the view there is not
     * of the requested class, so the layout and these ids must change together.
     */
    @UiThread
    public ElsDetailStudyFragment_ViewBinding(ElsDetailStudyFragment target, View source) {
        this.target = target;

        // The quoted text is used only to name the field in the error message of a failed lookup.
        target.mPretestStatusImg = Utils.findRequiredViewAsType(source, R.id.els_detail_study_pretest_status_img, "field 'mPretestStatusImg'", ImageView.class);
        target.mPretestArrow = Utils.findRequiredViewAsType(source, R.id.els_detail_study_pretest_arrow, "field 'mPretestArrow'", ImageView.class);
        target.mPretestLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_study_pretest_layout, "field 'mPretestLayout'", LinearLayout.class);
        // The layout must declare this list as the custom expandable list class, not a plain
        // ExpandableListView, or the typed lookup fails.
        target.mChapterExpandableLv = Utils.findRequiredViewAsType(source, R.id.els_detail_study_course_study_chapter_expandable_list, "field 'mChapterExpandableLv'", CustomExpandableListView.class);
        target.mCourseStudyStatusImg = Utils.findRequiredViewAsType(source, R.id.els_detail_study_course_study_status_img, "field 'mCourseStudyStatusImg'", ImageView.class);
        target.mCourseStudyArrow = Utils.findRequiredViewAsType(source, R.id.els_detail_study_course_study_arrow, "field 'mCourseStudyArrow'", ImageView.class);
        target.mCourseStudyLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_study_course_study_layout, "field 'mCourseStudyLayout'", LinearLayout.class);
        target.mCourseEvaluateStatusImg = Utils.findRequiredViewAsType(source, R.id.els_detail_study_course_evaluate_status_img, "field 'mCourseEvaluateStatusImg'", ImageView.class);
        target.mCourseEvaluateArrow = Utils.findRequiredViewAsType(source, R.id.els_detail_study_course_evaluate_arrow, "field 'mCourseEvaluateArrow'", ImageView.class);
        target.mCourseEvaluateLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_study_course_evaluate_layout, "field 'mCourseEvaluateLayout'", LinearLayout.class);
        target.mPosttestStatusImg = Utils.findRequiredViewAsType(source, R.id.els_detail_study_posttest_status_img, "field 'mPosttestStatusImg'", ImageView.class);
        target.mPosttestArrow = Utils.findRequiredViewAsType(source, R.id.els_detail_study_posttest_arrow, "field 'mPosttestArrow'", ImageView.class);
        target.mPosttestLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_study_posttest_layout, "field 'mPosttestLayout'", LinearLayout.class);
    }

    /**
     * CallSuper makes any subclass that overrides unbind call this version too.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before the views are cleared, so
        // a second unbind throws instead of clearing again.
        ElsDetailStudyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references leaves the fragment holding none of its views once the
        // bindings are cleared.
        target.mPretestStatusImg = null;
        target.mPretestArrow = null;
        target.mPretestLayout = null;
        target.mChapterExpandableLv = null;
        target.mCourseStudyStatusImg = null;
        target.mCourseStudyArrow = null;
        target.mCourseStudyLayout = null;
        target.mCourseEvaluateStatusImg = null;
        target.mCourseEvaluateArrow = null;
        target.mCourseEvaluateLayout = null;
        target.mPosttestStatusImg = null;
        target.mPosttestArrow = null;
        target.mPosttestLayout = null;
    }
}
