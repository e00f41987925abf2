/*
 * Launches WbMainWebViewActivity with title and url extras and checks the title text. It walks the
 * window's view tree to find the X5WebView and checks, through the Robolectric WebView shadow,
 * which URL the underlying WebView loaded last. The back button must finish the activity.
 */
package com.galmetra.android.defaults.wb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plain web page shows its fixed title and loads the given page (a local file of the tests). */
@RunWith(RobolectricTestRunner.class)
public class WbMainWebViewActivityTest {

    @Test
    public void loadsTheGivenPageUnderItsTitleAndBackCloses() {
        // The resource URL string is passed unchanged in the extras and compared unchanged below.
        String page = getClass().getResource("/taskweb/notice.html").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WbMainWebViewActivity.class)
                .putExtra("title", "公告").putExtra("url", page);
        WbMainWebViewActivity activity = Robolectric.buildActivity(WbMainWebViewActivity.class, intent).setup().get();

        assertEquals("公告", ((TextView) activity.findViewById(R.id.app_webview_title_tv)).getText().toString());
        X5WebView web = find(activity.getWindow().getDecorView());
        // The view from getView() is cast to android.webkit.WebView for shadowOf, which holds only
        // where X5WebView wraps a platform WebView.
        assertEquals(page, shadowOf((WebView) web.getView()).getLastLoadedUrl());

        activity.findViewById(R.id.return_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search that returns the first X5WebView in child order, or null when the tree
     * has none.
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
