/*
 * Turns the shared paper screen into the course evaluation, with a star rating added to the
 * answers. The evaluation paper is fetched here after the base onCreate, and shown when it
 * arrives. On submit the rating becomes a score sent with the answers, and the result returned
 * depends on whether the "COURSE_EVALUATE" extra was given.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.ui.detail.ElsPaperActivity;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

/**
 * The course evaluation (extra "courseId"; "COURSE_EVALUATE" carries the course when the
 * evaluation gives the course its score). The paper is loaded here. When the evaluation scores the
 * course, the course detail gets the score and coins (result H5ACTIVITY) to show; otherwise it
 * refreshes its steps (result OTHERACTIVITY).
 */
public class ElsEvaluateActivity extends ElsPaperActivity {

    /**
     * Only whether this is null is used: non-null picks the H5ACTIVITY result with score and
     * coins.
     */
    private ElsCourseInfo mScoredCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first because it sets mCourseId and the layout that the lines
        // below use.
        super.onCreate(savedInstanceState);
        mScoredCourse = (ElsCourseInfo) getIntent().getSerializableExtra("COURSE_EVALUATE");
        // The rating bar is made visible only on this screen.
        findViewById(R.id.els_paper_rating).setVisibility(View.VISIBLE);
        showProgress();
        ServiceManager.getService(ElsService.class).loadEvaluatePaper(mCourseId)
                .compose(RxJavaUtil.<OpenCoursePaper>applySchedulersAndHandleError())
                .subscribe(new Observer<OpenCoursePaper>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(OpenCoursePaper paper) {
                        hideProgress();
                        // A null paper leaves the list empty, and submit stays a no-op because no
                        // adapter exists.
                        if (paper != null) {
                            showPaper(paper);
                        }
                    }
                });
    }

    @Override
    protected String getPaperTitle() {
        return getString(R.string.els_evaluate_title);
    }

    /** The score the user gives the course: 20 points a star of the rating bar. */
    @Override
    protected Observable submitAnswers(Map<String, List<OpenCourseAnswerItem>> answerMap) {
        // For example a rating of 3.5 stars gives a score of 70.
        float score = ((RatingBar) findViewById(R.id.els_paper_rating)).getRating() * 20f;
        return ServiceManager.getService(ElsService.class).submitEvaluate(mCourseId, score, answerMap);
    }

    @Override
    protected void onSubmitted(OpenCoursePaperSubmitResult result) {
        showToast(getString(R.string.els_paper_submitted));
        // Null amounts from the server are sent as 0.0 so the course detail always gets three
        // doubles.
        if (mScoredCourse != null) {
            Intent data = new Intent();
            data.putExtra("score", result.getScore() == null ? 0d : result.getScore());
            data.putExtra("transAmount", result.getTransAmount() == null ? 0d : result.getTransAmount());
            data.putExtra("coinAmount", result.getCoinAmount() == null ? 0d : result.getCoinAmount());
            setResult(H5ACTIVITY, data);
        } else {
            setResult(OTHERACTIVITY, new Intent());
        }
        // The result is set in both branches before finishing, so the course detail always learns
        // the outcome.
        finish();
    }
}
