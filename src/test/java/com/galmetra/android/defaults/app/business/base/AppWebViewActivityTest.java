package com.galmetra.android.defaults.app.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.support.v4.util.Pair;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * J71: the H5 container's handler messages. A page's "download this knowledge" (message 100)
 * opens the knowledge download screen, which asks the stand-in whether the user may download it;
 * "go to TMS" (105) opens the offline training app through the task component.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWebViewActivityTest extends SignedInTest {

    @Test
    public void knowledgeDownloadMessageOpensTheDownloadScreen() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                .putExtra("url", server + "/wx/html/front/index.do#/km_user").putExtra("title", "知识库");
        AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, open).setup().get();

        Message.obtain(AppWebViewActivity.handler, AppWebViewActivity.MSG_KM_DOWNLOAD, "k-1").sendToTarget();
        SignedIn.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(KnowledgeDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("k-1", download.getStringExtra("knowledgeId"));

        KnowledgeDownloadActivity screen = Robolectric.buildActivity(KnowledgeDownloadActivity.class, download).setup().get();
        TextView name = screen.findViewById(R.id.km_download_name_tv);
        SignedIn.waitUntil(() -> "安全生产手册".contentEquals(name.getText()));
        Button button = screen.findViewById(R.id.km_download_btn);
        button.performClick();
        assertEquals(screen.getString(R.string.km_download_queued),
                ((TextView) screen.findViewById(R.id.km_download_status_tv)).getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void goTmsMessageOpensTheOfflineTrainingApp() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                .putExtra("url", server + "/wx/html/front/index.do#/tmsActivity");
        AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, open).setup().get();

        Message.obtain(AppWebViewActivity.handler, AppWebViewActivity.MSG_GO_TMS, new Pair<>("t-1", "2026-12-13")).sendToTarget();
        SignedIn.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent tms = shadowOf(page).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), tms.getComponent().getClassName());
        assertEquals("tms_my_tms", tms.getStringExtra("appCode"));
    }
}
