/*
 * Provides the shared screen for answering a course paper, leaving the title, the submit request
 * and the reaction to the result to subclasses. onCreate reads "courseId" and "openCoursePaper"
 * and shows the paper if one came with the intent; a subclass can call showPaper later instead.
 * Submitting refuses while any question lacks an answer, then sends the adapter's answer map
 * through submitAnswers and passes the server's reply to onSubmitted.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.els.adapter.ElsPaperQuestionAdapter;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

/**
 * A course paper to answer (the extras "courseId" and "openCoursePaper"): its questions, and a
 * submit button that sends the answers once every question has one.
 */
public abstract class ElsPaperActivity extends BaseAppCompatActivity {

    /** Result codes the course detail screen reads: a step is done, or a scored page closed. */
    public static final int OTHERACTIVITY = 510;
    /**
     * Both codes are set by the paper screens and by the web chapter screens that close back to
     * the course detail.
     */
    public static final int H5ACTIVITY = 511;

    /**
     * Read from the intent in onCreate, so subclasses can use it only after super.onCreate
     * returns.
     */
    protected String mCourseId;
    protected OpenCoursePaper mPaper;
    /**
     * Null until a paper is shown; until then submit does nothing.
     */
    protected ElsPaperQuestionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_paper_activity);
        mCourseId = getIntent().getStringExtra("courseId");
        mPaper = (OpenCoursePaper) getIntent().getSerializableExtra("openCoursePaper");
        ((TextView) findViewById(R.id.els_paper_title)).setText(getPaperTitle());
        initFinishBtn(R.id.els_paper_back);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.els_paper_question_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without a paper in the intent the list stays empty until showPaper is called.
        if (mPaper != null) {
            showPaper(mPaper);
        }
        findViewById(R.id.els_paper_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Showing a paper builds a new adapter, so answers given to an earlier paper are dropped.
     */
    protected void showPaper(OpenCoursePaper paper) {
        mPaper = paper;
        mAdapter = new ElsPaperQuestionAdapter(paper.getQuestions());
        ((RecyclerView) findViewById(R.id.els_paper_question_list)).setAdapter(mAdapter);
    }

    private void submit() {
        // No adapter means no paper is shown yet, so there is nothing to send.
        if (mAdapter == null) {
            return;
        }
        // For example 10 questions with 7 answered show the unanswered message with 3 and send
        // nothing.
        if (mAdapter.unansweredCount() > 0) {
            showToast(getString(R.string.els_paper_unanswered, mAdapter.unansweredCount()));
            return;
        }
        // The progress indicator is hidden in onNext; the error path only shows the error message.
        showProgress();
        // submitAnswers returns a raw Observable, so the typed transformer fixes the element type
        // the observer receives.
        submitAnswers(mAdapter.getAnswerMap())
                .compose(RxJavaUtil.<OpenCoursePaperSubmitResult>applySchedulersAndHandleError())
                .subscribe(new Observer<OpenCoursePaperSubmitResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(OpenCoursePaperSubmitResult result) {
                        // Progress is hidden before onSubmitted, because each subclass shown here
                        // finishes the activity there.
                        hideProgress();
                        onSubmitted(result);
                    }
                });
    }

    protected abstract String getPaperTitle();

    /**
     * Must emit one OpenCoursePaperSubmitResult for the submitted answers; subclasses pick the
     * server call.
     */
    protected abstract Observable submitAnswers(Map<String, List<OpenCourseAnswerItem>> answerMap);

    /** What the screen does with the server's answer to the submitted paper. */
    protected abstract void onSubmitted(OpenCoursePaperSubmitResult result);
}
