/*
 * Drives LiveSearchAcitivity against a SignedIn server by typing into its keyword field and
 * clicking its search button, then reads the results through LiveMainActivityTest.shown. One test
 * checks that a keyword padded with spaces still finds a match; the other checks that an empty
 * field is refused with a toast while the result list stays hidden.
 */
package com.galmetra.android.defaults.live.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.galmetra.android.defaults.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedIn;

/** Searching lives by name, of every status, within the user's corp. */
@RunWith(RobolectricTestRunner.class)
public class LiveSearchAcitivityTest {

    private SignedIn server;

    @Before
    public void signIn() {
        server = SignedIn.start("zhangsan", "Passw0rd!");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void findsLivesWhoseNameHoldsTheKeyword() {
        LiveSearchAcitivity search = Robolectric.buildActivity(LiveSearchAcitivity.class).setup().get();

        ((EditText) search.findViewById(R.id.live_search_keyword)).setText("  Sales ");
        // The keyword carries leading and trailing spaces, and the match on "Sales skills replay"
        // below shows that the padding does not stop the search.
        search.findViewById(R.id.live_search_btn).performClick();

        assertEquals("[Sales skills replay]", LiveMainActivityTest.shown(search, R.id.live_search_listview).toString());
    }

    @Test
    public void blankKeywordIsRefused() {
        LiveSearchAcitivity search = Robolectric.buildActivity(LiveSearchAcitivity.class).setup().get();

        // Nothing was typed, so the search runs with an empty keyword field.
        search.findViewById(R.id.live_search_btn).performClick();

        assertEquals(search.getString(R.string.live_search_empty), ShadowToast.getTextOfLatestToast());
        // The result list stays GONE, so the refusal comes before any results are shown.
        assertEquals(View.GONE, search.findViewById(R.id.live_search_listview).getVisibility());
    }
}
