/*
 * Calls the "mobile_android" bridge as page script would and checks how the app answers. The
 * answer can be a javascript: url loaded back into the page, a started activity or toast, or the
 * activity's result and finish. @Before opens a fresh container on the km_user page for each test.
 * It finds the X5WebView by searching the view tree and takes the bridge from that WebView's
 * shadow, so every test starts from its own page, WebView and bridge.
 */
package com.galmetra.android.defaults.app.business.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/** What a page in the H5 container asks of mobile_android (the bridge AppWebViewActivity adds). */
@RunWith(RobolectricTestRunner.class)
public class TbcJavascriptInterfaceTest extends SignedInTest {

    /**
     * Page, WebView and bridge are replaced by openPage before every test.
     */
    private AppWebViewActivity page;
    private WebView web;
    private TbcJavascriptInterface bridge;

    @Before
    public void openPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                .putExtra("url", server + "/wx/html/front/index.do#/km_user");
        page = Robolectric.buildActivity(AppWebViewActivity.class, open).setup().get();
        // A recursive search of the decor view avoids depending on how deep the X5WebView sits in
        // the layout.
        web = (WebView) find(page.getWindow().getDecorView()).getView();
        bridge = (TbcJavascriptInterface) shadowOf(web).getJavascriptInterface("mobile_android");
    }

    /**
     * socializeShare receives the share as a JSON string and first shows a chooser. Picking item 0
     * makes the app call the page's appShareCallBack with shareState "fail" and shareType
     * "WeChatSession". It does this through a javascript: url.
     */
    @Test
    public void shareWithoutWeChatTellsThePageItFailed() {
        bridge.socializeShare("{\"webpageUrl\":\"" + server + "/km/k-1\",\"title\":\"安全生产手册\","
                + "\"thumbImageUrl\":\"\",\"descr\":\"手册\"}");
        SignedIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(0);
        // The last loaded url is the page address until the callback replaces it, so the wait ends
        // only once the answer is loaded.
        SignedIn.waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:appShareCallBack('{\"shareState\":\"fail\",\"shareType\":\"WeChatSession\"}')",
                shadowOf(web).getLastLoadedUrl());
    }

    /**
     * The server allows k-1, which opens the download screen. It refuses k-2, which only toasts
     * can_not_download.
     */
    @Test
    public void knowledgeDownloadIsAskedOfTheServerFirst() {
        bridge.kmDownload("k-1");
        SignedIn.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(KnowledgeDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("k-1", download.getStringExtra("knowledgeId"));

        bridge.kmDownload("k-2");
        SignedIn.waitUntil(() -> page.getString(R.string.can_not_download).equals(ShadowToast.getTextOfLatestToast()));
        // The k-1 Intent was already taken off the queue, so null here means the refused request
        // started nothing new.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * finishCourse must come first, since the exit call sets result code 511 and finishes the
     * activity. The JSON numbers come back as double extras, e.g. coinAmount 2 is read as 2.0.
     */
    @Test
    public void finishedCourseIsReportedWhenThePageCloses() {
        bridge.finishCourse("{\"score\":3.5,\"coinAmount\":2,\"transAmount\":1}");
        bridge.cloudStudyExitH5Course();

        assertEquals(511, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(3.5, result.getDoubleExtra("score", 0), 0.001);
        assertEquals(2.0, result.getDoubleExtra("coinAmount", 0), 0.001);
        assertEquals(1.0, result.getDoubleExtra("transAmount", 0), 0.001);
        assertEquals(true, page.isFinishing());
    }

    /**
     * Depth-first, in child order, returns the first X5WebView found or null. A null result would
     * make openPage fail at getView.
     */
    private static X5WebView find(View view) {
        if (view instanceof X5WebView) {
            return (X5WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                X5WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
