/*
 * Shows a finished pre-test or exam paper: its score, for an exam whether it passed, and
 * optionally its questions in a six-column grid. isPassed decides the pass state both for the text
 * shown and for the result sent back. finish is overridden so every way of closing returns
 * OTHERACTIVITY, with a pass count for exams.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.els.adapter.CourseTestResultItemAdapter;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a pre-test ("isBefore") or exam already answered ("openCoursePaper"): the score,
 * whether it passed and, when the result may be looked at ("lookExamResult"), the questions
 * answered. Back tells the course detail to refresh (result OTHERACTIVITY), after an exam with
 * whether it was passed ("passCount").
 */
public class ElsExamResultActivity extends BaseAppCompatActivity {

    /**
     * The paper may be null; every use below checks for that.
     */
    private OpenCoursePaper mPaper;
    /**
     * True for a pre-test, which shows no pass line and sends no pass count.
     */
    private boolean mIsBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_exam_result_activity);
        Intent intent = getIntent();
        mPaper = (OpenCoursePaper) intent.getSerializableExtra("openCoursePaper");
        // A missing "isBefore" extra counts as false, so the screen treats the paper as an exam.
        mIsBefore = intent.getBooleanExtra("isBefore", false);
        boolean lookExamResult = intent.getBooleanExtra("lookExamResult", false);

        ((TextView) findViewById(R.id.els_exam_result_title)).setText(
                mIsBefore ? R.string.els_pretest_title : R.string.els_posttest_title);
        findViewById(R.id.els_exam_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView scoreTv = (TextView) findViewById(R.id.els_exam_result_score);
        TextView passTv = (TextView) findViewById(R.id.els_exam_result_pass);
        // A null paper or null score is shown as "0".
        Double score = mPaper == null ? null : mPaper.getScore();
        scoreTv.setText(getString(R.string.els_exam_result_score, score == null ? "0" : String.valueOf(score)));
        if (mIsBefore) {
            passTv.setVisibility(View.GONE);
        } else {
            passTv.setText(isPassed() ? R.string.els_exam_passed : R.string.els_exam_not_passed);
        }

        RecyclerView list = (RecyclerView) findViewById(R.id.els_exam_result_question_list);
        // The question grid appears only when looking at the result is allowed and the paper has a
        // question list; each item gets its list index so it can be numbered.
        if (lookExamResult && mPaper != null && mPaper.getQuestions() != null) {
            List<CourseTestResultItemAdapter.CourseTestResultItemData> items = new ArrayList<>();
            for (int i = 0; i < mPaper.getQuestions().size(); i++) {
                items.add(new CourseTestResultItemAdapter.CourseTestResultItemData(i, mPaper.getQuestions().get(i)));
            }
            list.setLayoutManager(new GridLayoutManager(this, 6));
            list.setAdapter(new CourseTestResultItemAdapter(items));
        } else {
            list.setVisibility(View.GONE);
        }
    }

    /**
     * A pass count from the server decides first: above zero passes, so a count of 0 fails even
     * with a high score. Without it the score must reach the pass score, e.g. 60 against 60 passes
     * and 59 fails; a null paper, score or pass score fails.
     */
    private boolean isPassed() {
        if (mPaper == null) {
            return false;
        }
        if (mPaper.getPassCount() != null) {
            return mPaper.getPassCount() > 0;
        }
        return mPaper.getScore() != null && mPaper.getPassScore() != null && mPaper.getScore() >= mPaper.getPassScore();
    }

    /**
     * The back button calls finish, and so does the default system back action, so this is the one
     * place the result is built.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        if (!mIsBefore) {
            // The exam result carries 1 or 0, not the paper's own pass count.
            data.putExtra("passCount", isPassed() ? 1 : 0);
        }
        setResult(ElsPaperActivity.OTHERACTIVITY, data);
        super.finish();
    }
}
