/*
 * Opens RaceWebViewActivity with a title and the URL of a local test page, finds its X5WebView by
 * walking the decor view, and follows the traffic between page and screen through the WebView's
 * shadow. The test checks the loaded URL, the JavaScript that the share button and the back key
 * send, and how the screen reacts when the page calls the bridge registered as mobile_android.
 */
package com.galmetra.android.defaults.race.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The race page, its share button (which the page can hide) and its back key. */
@RunWith(RobolectricTestRunner.class)
public class RaceWebViewActivityTest {

    @Test
    public void shareGoesToThePageAndBackAsksWhetherARaceIsOn() {
        // URL of a page on the test classpath, handed to the screen as the url extra.
        String url = getClass().getResource("/taskweb/notice.html").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaceWebViewActivity.class)
                .putExtra("title", "知识竞赛").putExtra("url", url);
        RaceWebViewActivity race = Robolectric.buildActivity(RaceWebViewActivity.class, intent).setup().get();
        // getView on the X5WebView yields the underlying WebView, whose Robolectric shadow records
        // loads and evaluated scripts.
        WebView web = (WebView) find(race.getWindow().getDecorView()).getView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("知识竞赛", ((TextView) race.findViewById(R.id.app_webview_title_tv)).getText().toString());

        View share = race.findViewById(R.id.right_btn);
        share.performClick();
        // Share calls the page's Race.share() by loading a javascript: URL, so it shows up as the
        // last loaded URL.
        assertEquals("javascript:Race.share()", shadowOf(web).getLastLoadedUrl());

        ((TbcJavascriptInterface) shadowOf(web).getJavascriptInterface("mobile_android")).shareToRace(false);
        // Idling the main looper runs any work the bridge call queued there before the visibility
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, share.getVisibility());

        race.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key is passed to the page as evaluated JavaScript, which the shadow records
        // apart from loaded URLs.
        assertEquals("RaceBack.imRacing()", shadowOf(web).getLastEvaluatedJavascript());
    }

    private static X5WebView find(View view) {
        // Depth-first search that returns the first X5WebView found, or null if the tree holds
        // none.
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
