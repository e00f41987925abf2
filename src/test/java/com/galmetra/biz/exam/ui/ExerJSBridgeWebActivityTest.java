/*
 * Opens an exercise from the exercise tab and checks the bridge page's load and submit.
 * tapExercise drives the index screen to the first exercise and hands back the intent it starts.
 * The test builds the bridge activity from that intent, finishes the page, reads the loadExerData
 * message, and replies with a submitExerByClick message. The activity is then expected to open the
 * result screen and finish.
 */
package com.galmetra.biz.exam.ui;

import static com.galmetra.android.defaults.exam.ExamTestSupport.lastMessageToPage;
import static com.galmetra.android.defaults.exam.ExamTestSupport.pageFinished;
import static com.galmetra.android.defaults.exam.ExamTestSupport.pageSends;
import static com.galmetra.android.defaults.exam.ExamTestSupport.systemWebView;
import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.ui.ExamExerResultActivity;
import com.galmetra.android.defaults.exam.ui.ExamIndexActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * Doing an exercise opened from my exercises; the page gets the paper and a submitted
 * exercise shows its result.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerJSBridgeWebActivityTest extends SignedInTest {

    /** Opens my exercises and taps the first one's row or its tip; returns the screen it opens. */
    public static Intent tapExercise(boolean tip) {
        final ExamIndexActivity index = Robolectric.buildActivity(ExamIndexActivity.class).setup().get();
        final RecyclerView list = index.findViewById(R.id.exam_index_exer_rv);
        // The exercise list fills from the network; two rows are expected before the tab is
        // switched.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        index.findViewById(R.id.exam_index_exer_tab_tv).performClick();
        // Robolectric does not lay out the list by itself, and without a layout pass no view
        // holder exists, so findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        (tip ? row.itemView.findViewById(R.id.exam_index_exer_list_tip_tv) : row.itemView).performClick();
        final Intent[] started = new Intent[1];
        // The started intent is collected through a one-slot array, as the lambda can only capture
        // final locals.
        waitUntil(() -> (started[0] = shadowOf(index).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void thePageGetsThePaperAndASubmittedExerciseShowsItsResult() {
        // Passing false taps the row itself rather than its tip, which is expected to open this
        // exercise page.
        final ExerJSBridgeWebActivity exer = Robolectric.buildActivity(ExerJSBridgeWebActivity.class, tapExercise(false))
                .setup().get();
        WebView page = systemWebView(exer.findViewById(R.id.wvExamJSBridgeWeb));
        pageFinished(page);

        JsonObject load = lastMessageToPage(page);
        assertEquals("loadExerData", load.get("handlerName").getAsString());
        JsonObject paper = load.getAsJsonObject("data").getAsJsonObject("bizResult");
        assertEquals("exer-1", paper.getAsJsonObject("exerciseVO").get("exerciseId").getAsString());
        // The submit must carry the version of the paper's first item. It is read from the load
        // message rather than fixed, so the test follows whatever the server sends.
        int version = paper.getAsJsonArray("examPaperItem").get(0).getAsJsonObject().get("version").getAsInt();

        // Answers both exercise questions, e-1 and e-2, together with the exercise id and that
        // version.
        pageSends(page, JsonParser.parseString("{\"handlerName\":\"submitExerByClick\",\"data\":{\"exerciseId\":\"exer-1\","
                + "\"version\":" + version + ",\"answers\":{\"e-1\":\"A\",\"e-2\":\"B\"}}}").getAsJsonObject());

        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(exer).getNextStartedActivity()) != null);
        assertEquals(ExamExerResultActivity.class.getName(), next[0].getComponent().getClassName());
        // On submit, the exercise screen starts the result screen and closes itself.
        assertTrue(exer.isFinishing());
    }
}
