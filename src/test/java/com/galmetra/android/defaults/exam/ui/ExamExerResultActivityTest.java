/*
 * Checks the exercise result screen after setup has fetched the exercise and submitted one answer
 * sheet with one right and one wrong answer. The result intent comes from
 * ExerJSBridgeWebActivityTest.tapExercise, so the screen is reached the way a tap reaches it.
 * Tests read the right, wrong and score labels, follow the try-again and analysis buttons to
 * ExerJSBridgeWebActivity, and read the message sent to the analysis page. A last test calls the
 * static removeItems directly with a duplicated wrong item.
 */
package com.galmetra.android.defaults.exam.ui;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.ExamTestSupport;
import com.galmetra.android.defaults.exam.adapter.ExerResultItemAdapter.ExerResultItemData;
import com.galmetra.android.defaults.exam.domain.ExamQuestionItem;
import com.galmetra.android.defaults.exam.model.ExamDetail2Model;
import com.galmetra.biz.exam.mvp.model.ExamJSBridgeModel;
import com.galmetra.biz.exam.ui.ExerJSBridgeWebActivity;
import com.galmetra.lib.base.constant.ExamBizConstant;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * The result of a done exercise, opened from my exercises, trying it again, and its analysis.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamExerResultActivityTest extends SignedInTest {

    @Before
    public void signInAndDoTheExerciseOnce() {
        // The result and the error land in the same slot, so waitUntil ends on failure too instead
        // of timing out; what came back is not checked here.
        final Object[] paper = new Object[1];
        new ExamDetail2Model().getEnterMyExercisePaper("exer-1", "-1").subscribe(r -> paper[0] = r, e -> paper[0] = e);
        waitUntil(() -> paper[0] != null);
        // e-1 is answered A and e-2 B; the analysis test shows A is right for the second item,
        // which is how the sheet yields one right and one wrong.
        Map<String, Object> answers = new HashMap<>();
        answers.put("e-1", "A");
        answers.put("e-2", "B");
        Map<String, Object> sheet = new HashMap<>();
        sheet.put("exerciseId", "exer-1");
        sheet.put("version", 1);
        sheet.put("answers", answers);
        final Object[] done = new Object[1];
        // The submission is awaited so the result screen opened in each test has an attempt to
        // report.
        new ExamJSBridgeModel().submitExerAnswer(sheet).subscribe(r -> done[0] = r, e -> done[0] = e);
        waitUntil(() -> done[0] != null);
    }

    @Test
    public void showsRightAndWrongAnswersAndStartsAgain() {
        // Asserting the target class first makes a wrong route fail here and not later on a
        // missing view.
        Intent resultIntent = com.galmetra.biz.exam.ui.ExerJSBridgeWebActivityTest.tapExercise(true);
        assertEquals(ExamExerResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        final ExamExerResultActivity result = Robolectric.buildActivity(ExamExerResultActivity.class, resultIntent)
                .setup().get();
        // The labels are filled after the result loads, so a non-empty wrong label marks the
        // screen as ready.
        waitUntil(() -> ((TextView) result.findViewById(R.id.exam_exer_result_wrong_tv)).getText().length() > 0);
        assertEquals("答错 1 题", ((TextView) result.findViewById(R.id.exam_exer_result_wrong_tv)).getText().toString());
        assertEquals("答对 1 题", ((TextView) result.findViewById(R.id.exam_exer_result_right_tv)).getText().toString());
        assertEquals("10.0", ((TextView) result.findViewById(R.id.exam_exer_result_totalscore_tv)).getText().toString());

        // Trying again starts the exercise page with a start-type bundle for the same exercise and
        // finishes this screen.
        result.findViewById(R.id.exam_exer_result_tryagain_tv).performClick();
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(result).getNextStartedActivity()) != null);
        assertEquals(ExerJSBridgeWebActivity.class.getName(), next[0].getComponent().getClassName());
        Bundle config = next[0].getBundleExtra("exer_jsbridge_intent_bundle_data");
        assertEquals(ExamBizConstant.ExerJSBridgeType.EXER_START.getValue(), config.getInt("exer_jsbridge_intent_data_type"));
        assertEquals("exer-1", config.getString("exer_jsbridge_intent_data_exer_id"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void theAnalysisShowsThePaperWithItsRightAnswers() {
        final ExamExerResultActivity result = Robolectric.buildActivity(ExamExerResultActivity.class,
                com.galmetra.biz.exam.ui.ExerJSBridgeWebActivityTest.tapExercise(true)).setup().get();
        waitUntil(() -> ((TextView) result.findViewById(R.id.exam_exer_result_wrong_tv)).getText().length() > 0);
        result.findViewById(R.id.exam_exer_result_answer_analysis_tv).performClick();
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(result).getNextStartedActivity()) != null);
        // The analysis reuses the exercise web page, switched to the answer view by the bundle's
        // type.
        assertEquals(ExamBizConstant.ExerJSBridgeType.EXER_ANSWER.getValue(),
                next[0].getBundleExtra("exer_jsbridge_intent_bundle_data").getInt("exer_jsbridge_intent_data_type"));

        ExerJSBridgeWebActivity analysis = Robolectric.buildActivity(ExerJSBridgeWebActivity.class, next[0]).setup().get();
        WebView page = ExamTestSupport.systemWebView(analysis.findViewById(R.id.wvExamJSBridgeWeb));
        // The page is marked finished before the last message to it is read, and that message
        // carries the paper with answers.
        ExamTestSupport.pageFinished(page);
        JsonObject load = ExamTestSupport.lastMessageToPage(page);
        assertEquals("loadExerDataWithAnswer", load.get("handlerName").getAsString());
        // The second paper item holds the wrong answer from setup: B given, A right.
        JsonObject second = load.getAsJsonObject("data").getAsJsonObject("bizResult")
                .getAsJsonArray("examPaperItem").get(1).getAsJsonObject();
        assertEquals("B", second.get("userAnswer").getAsString());
        assertEquals("A", second.get("rightAnswer").getAsString());
    }

    @Test
    public void anItemListedTwiceAsWrongLeavesTheRightAnswersOnce() {
        // Both wrappers hold empty question items and differ only by position, so removal goes by
        // these wrapper objects.
        ExerResultItemData wrong = new ExerResultItemData(0, new ExamQuestionItem());
        ExerResultItemData right = new ExerResultItemData(1, new ExamQuestionItem());
        List<ExerResultItemData> all = new ArrayList<>(Arrays.asList(wrong, right));
        // Listing the wrong item twice must neither fail nor remove anything extra; the one right
        // item is all that is left.
        assertEquals(Collections.singletonList(right), ExamExerResultActivity.removeItems(all, Arrays.asList(wrong, wrong)));
    }
}
