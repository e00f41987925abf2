/*
 * Opens one non-video chapter of a course in the web screen and saves its SCORM progress when the
 * screen closes. onCreate turns the "courseId", "resourceId", "scoName" and "protocol" extras into
 * the "title" and "url" extras before the base web screen is created. finish fires the progress
 * request without waiting for it and returns the H5ACTIVITY result.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;

import rx.Observer;

/**
 * A SCO without a video (SCORM and other web chapters) studied as a web page: the chapter
 * "resourceId" of course "courseId", titled "scoName". Leaving it saves the SCORM progress on the
 * server and tells the course detail to refresh (result H5ACTIVITY).
 */
public class ElsChapterScoWebActivity extends AppWebViewActivity {

    /**
     * Both ids are kept from onCreate because finish needs them for the progress request.
     */
    private String mCourseId;
    private String mScoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are rewritten on the activity's own intent before super.onCreate, so they are
        // in place when the base web screen starts.
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra("courseId");
        mScoId = intent.getStringExtra("resourceId");
        ElsCourseVerification verification = (ElsCourseVerification) intent.getSerializableExtra("protocol");
        intent.putExtra("title", intent.getStringExtra("scoName"));
        // The page URL for the protocol and course gets "/" and the chapter id appended, for
        // example chapter "s1" gives the course page URL followed by "/s1"; a null protocol object
        // passes null, and a null chapter id leaves a trailing "/".
        intent.putExtra("url", ElsNativeUtil.getCoursePageUrl(
                verification == null ? null : verification.getResourceProtocol(), mCourseId)
                + "/" + (mScoId == null ? "" : mScoId));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // Progress is saved only when both ids are known; the request is not awaited, and its
        // result and any error are ignored.
        if (mCourseId != null && mScoId != null) {
            ServiceManager.getService(ElsService.class).saveScormCoursePercent(mCourseId, mScoId)
                    .compose(RxJavaUtil.<OpenPhoneCourseStudyRecord>applySchedulersAndHandleError())
                    .subscribe(new Observer<OpenPhoneCourseStudyRecord>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(OpenPhoneCourseStudyRecord record) {
                        }
                    });
        }
        // The result is set before super.finish, as Android delivers only a result set before the
        // activity finishes.
        setResult(ElsPaperActivity.H5ACTIVITY, new Intent());
        super.finish();
    }
}
