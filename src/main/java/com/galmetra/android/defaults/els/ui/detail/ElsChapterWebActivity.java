package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;

/**
 * A course studied as a web page (document, link or package course): the course ("ELS") opens
 * with the protocol of its access check ("protocol"). Closing it tells the course detail to
 * refresh (result H5ACTIVITY).
 */
public class ElsChapterWebActivity extends AppWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        ElsCourseInfo course = (ElsCourseInfo) intent.getSerializableExtra("ELS");
        ElsCourseVerification verification = (ElsCourseVerification) intent.getSerializableExtra("protocol");
        // Without a course, the caller's own "title" and "url" extras are used.
        if (course != null) {
            intent.putExtra("title", course.getCourseTitle());
            intent.putExtra("url", ElsNativeUtil.getCoursePageUrl(
                    verification == null ? null : verification.getResourceProtocol(), course.getId()));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // Set in finish() so that every way of closing reports H5ACTIVITY.
        setResult(ElsPaperActivity.H5ACTIVITY, new Intent());
        super.finish();
    }
}
