/*
 * Turns the shared paper screen into the course pre-test by supplying its title, its submit
 * request and what happens after submitting.
 */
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
 * The course's pre-test: once submitted the course detail refreshes its steps (result
 * OTHERACTIVITY).
 */
public class ElsBeforeCourseActivity extends ElsPaperActivity {

    @Override
    protected String getPaperTitle() {
        return getString(R.string.els_pretest_title);
    }

    @Override
    protected Observable submitAnswers(Map<String, List<OpenCourseAnswerItem>> answerMap) {
        // The pre-test request carries only the course id and the answers, unlike the exam, which
        // also needs the paper's exam user id.
        return ServiceManager.getService(ElsService.class).submitPretest(mCourseId, answerMap);
    }

    @Override
    protected void onSubmitted(OpenCoursePaperSubmitResult result) {
        // No pass count goes back; the empty result intent only makes the course detail refresh.
        showToast(getString(R.string.els_paper_submitted));
        setResult(OTHERACTIVITY, new Intent());
        finish();
    }
}
