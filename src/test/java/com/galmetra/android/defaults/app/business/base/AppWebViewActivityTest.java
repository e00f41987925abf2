/*
 * Drives AppWebViewActivity under Robolectric. Each test builds the activity from an Intent whose
 * "url" points at the signed-in test server. It then either posts a Message to the static
 * AppWebViewActivity.handler or calls into the page's WebView. Finally it checks what came of it:
 * the Intent the activity started, the latest toast, or data read back through a service client.
 * Because the handler is static, each test builds its page before posting. Server answers arrive
 * asynchronously, so checks wait with SignedIn.waitUntil instead of asserting at once.
 */
package com.galmetra.android.defaults.app.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.support.v4.util.Pair;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.ui.ElsDownloadNewActivity;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * The H5 container's handler messages. A page's "download this knowledge" (message 100)
 * opens the knowledge download screen, which asks the stand-in whether the user may download it;
 * "download this course" (101) opens the course's download screen once the user has chosen it;
 * "go to TMS" (105) opens the offline training app through the task component; "share to the
 * circle" (106) publishes the page's share as the user's post. Links to the page's own site load
 * in it; others open in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWebViewActivityTest extends SignedInTest {

    /**
     * The message object is the knowledge id. The download screen is then built from the very
     * Intent the page started, so its "knowledgeId" extra is what makes it load "安全生产手册". Tapping
     * download must both show the queued status and disable the button.
     */
    @Test
    public void knowledgeDownloadMessageOpensTheDownloadScreen() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                .putExtra("url", server + "/wx/html/front/index.do#/km_user").putExtra("title", "知识库");
        AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, open).setup().get();

        // sendToTarget enqueues the message on the handler's looper, so the resulting start
        // happens later, not inside this call.
        Message.obtain(AppWebViewActivity.handler, AppWebViewActivity.MSG_KM_DOWNLOAD, "k-1").sendToTarget();
        // peekNextStartedActivity leaves the Intent queued, so the getNextStartedActivity call
        // after the wait still returns it.
        SignedIn.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(KnowledgeDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("k-1", download.getStringExtra("knowledgeId"));

        KnowledgeDownloadActivity screen = Robolectric.buildActivity(KnowledgeDownloadActivity.class, download).setup().get();
        TextView name = screen.findViewById(R.id.km_download_name_tv);
        // The name only appears after the screen's request returns. contentEquals is used because
        // getText gives a CharSequence, not a String.
        SignedIn.waitUntil(() -> "安全生产手册".contentEquals(name.getText()));
        Button button = screen.findViewById(R.id.km_download_btn);
        button.performClick();
        assertEquals(screen.getString(R.string.km_download_queued),
                ((TextView) screen.findViewById(R.id.km_download_status_tv)).getText().toString());
        // A disabled button after the click shows that the queued state sticks on the screen.
        assertFalse(button.isEnabled());
    }

    /**
     * The message object is a Pair of an id and a date string. The task component answers by
     * starting AppWebViewActivity again, this time keyed by the app code "tms_my_tms" rather than
     * by a url.
     */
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

    /**
     * This test sends the same course message twice. The first time the course is not chosen: the
     * page toasts appui_course_download_unsupported and starts nothing. After the user chooses the
     * course on the server, the second message opens ElsDownloadNewActivity. That screen carries
     * an ElsCourseInfo with the same id.
     */
    @Test
    public void courseDownloadMessageOpensTheDownloadScreenOfAChosenCourse() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                .putExtra("url", server + "/wx/html/front/index.do#/courseCenter");
        AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, open).setup().get();

        // The message constant is declared on BaseWebViewActivity but still travels through
        // AppWebViewActivity's handler.
        Message.obtain(AppWebViewActivity.handler, BaseWebViewActivity.MSG_COURSE_DOWNLOAD, "course-2001").sendToTarget();
        SignedIn.waitUntil(() -> page.getString(R.string.appui_course_download_unsupported).equals(ShadowToast.getTextOfLatestToast()));
        // The toast alone is not enough; the refused attempt must also leave the started-activity
        // queue empty.
        assertEquals(null, shadowOf(page).peekNextStartedActivity());

        // The choice window runs from now to one second later, e.g. from t to t + 1000 ms. call()
        // runs the request against the server before the second message is sent.
        long now = System.currentTimeMillis();
        call(ServiceManager.getService(ElsService.class).selectCourse("course-2001", now, now + 1000));
        Message.obtain(AppWebViewActivity.handler, BaseWebViewActivity.MSG_COURSE_DOWNLOAD, "course-2001").sendToTarget();
        SignedIn.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(ElsDownloadNewActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("course-2001", ((ElsCourseInfo) download.getSerializableExtra("courseInfo")).getId());
    }

    /**
     * The bridge is called as page script would call it. The arguments are title, text, link, an
     * empty fourth argument, resource id and resource type. The check then reads u-1001's
     * colleague feed from the server and looks for a share of type COURSE with that title.
     */
    @Test
    public void shareToCircleMessagePublishesThePagesShare() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                .putExtra("url", server + "/wx/html/front/index.do#/km_user");
        AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, open).setup().get();
        // The X5WebView is taken as child 1 of the content root. This depends on the child order
        // of the activity's layout; reordering the layout breaks the casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // getView gives the platform WebView, whose shadow holds the JavaScript interfaces and the
        // WebViewClient.
        WebView web = (WebView) ((X5WebView) root.getChildAt(1)).getView();

        ((TbcJavascriptInterface) shadowOf(web).getJavascriptInterface("mobile_android")).shareToDisWorkCircle(
                "年度安全培训", "车间安全", server + "/els/course-2001", "", "course-2001", "COURSE");
        SignedIn.waitUntil(() -> page.getString(R.string.live_share_success).equals(ShadowToast.getTextOfLatestToast()));
        List<String> shared = new ArrayList<>();
        // Only the first page of 10 posts is read, so the new share must rank among the first ten.
        // Posts without a colleague share are skipped.
        for (WorkmateCircleItem post : call(ServiceManager.getService(DiscoverService.class)
                .listColleagueMessage(new Page<WorkmateCircleItem>(1, 10), "u-1001", null)).getRows()) {
            if (post.getImColleagueShare() != null) {
                shared.add(post.getImColleagueShare().getResourceType() + " " + post.getImColleagueShare().getShareTitle());
            }
        }
        // The collected list is the failure message, so a mismatch shows which shares were found.
        assertTrue(shared.toString(), shared.contains("COURSE 年度安全培训"));
    }

    /**
     * shouldOverrideUrlLoading returns true in both cases. The last loaded url tells the two cases
     * apart. A link under the server's site is loaded into the WebView itself. A foreign link
     * leaves the WebView's url unchanged and instead starts an ACTION_VIEW Intent with that link
     * as its data.
     */
    @Test
    public void linksOnThePagesSiteStayInItAndOthersOpenInTheBrowser() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                .putExtra("url", server + "/wx/html/front/index.do#/km_user");
        AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, open).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) ((X5WebView) root.getChildAt(1)).getView();

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server + "/km/k-1"));
        assertEquals(server + "/km/k-1", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/a"));
        // The url is still the site link, which shows the foreign link was never loaded into the
        // page.
        assertEquals(server + "/km/k-1", shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/a", browser.getDataString());
    }
}
