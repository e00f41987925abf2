package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The course's exam (after study). The course detail learns how many passes the exam has
 * ("passCount"); a course scored by its exam and failed there is studied again.
 */
public class ElsAfterCourseActivity extends ElsPaperActivity {

    @Override
    protected String getPaperTitle() {
        return getString(R.string.els_posttest_title);
    }

    @Override
    protected Observable submitAnswers(Map<String, List<OpenCourseAnswerItem>> answerMap) {
        // The exam is submitted with the exam user id of the paper as well as the course id.
        return ServiceManager.getService(ElsService.class).submitExam(mCourseId, mPaper.getExamUserId(), answerMap);
    }

    @Override
    protected void onSubmitted(OpenCoursePaperSubmitResult result) {
        // A null "passed" counts as not passed.
        boolean passed = Boolean.TRUE.equals(result.getPassed());
        showToast(getString(passed ? R.string.els_exam_passed : R.string.els_exam_not_passed));
        Intent data = new Intent();
        // Without a server count this falls back to 1 or 0, so a count above 0 still means passed.
        data.putExtra("passCount", result.getPassCount() == null ? (passed ? 1 : 0) : result.getPassCount());
        setResult(OTHERACTIVITY, data);
        finish();
    }
}
