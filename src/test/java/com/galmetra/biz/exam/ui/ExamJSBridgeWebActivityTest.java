/*
 * Drives a full exam sitting through the real screens and checks what the web page receives over
 * the JavaScript bridge. Each test reaches the bridge activity through enterExam, which opens the
 * exam detail, taps its action and returns the intent that tap starts. A test then finishes
 * loading the page, reads the last message sent to it, and answers with messages as the page
 * would. Background work is waited on with waitUntil, and timed saves are reached by advancing the
 * main looper's clock.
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
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galmetra.android.defaults.exam.api.Exam2Service;
import com.galmetra.biz.exam.api.ExamApiService;
import com.galmetra.lib.base.constant.ExamBizConstant;
import com.galmetra.lib.base.net.RetrofitManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * Sitting an exam on the bridge page, entered from the exam detail, submitted by click; the
 * score lookup through the exam center leads back to the exam's detail. Then the minute save and
 * viewing a submitted paper.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamJSBridgeWebActivityTest extends SignedInTest {

    /**
     * Shared with other tests: returns the intent the detail screen starts, not an activity, so
     * each caller builds the bridge activity itself.
     */
    static Intent enterExam(String examId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class);
        intent.putExtra("examId", examId);
        final ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        // The detail loads over the network, so the tap waits until the exam name has text;
        // tapping before that would act on an empty detail.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tvExamDetailName)).getText().length() > 0);
        detail.findViewById(R.id.tvExamDetailRight).performClick();
        final Intent[] started = new Intent[1];
        // The lambda can only capture effectively final locals, so it stores the polled intent in
        // a one-slot array. getNextStartedActivity removes the intent from Robolectric's queue, so
        // each poll looks at a new entry.
        waitUntil(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void thePaperReachesThePageAndASubmittedSheetLeadsBackToTheDetail() {
        // The intent from enterExam carries whatever the detail screen put in it, so this test
        // checks that the exam id made it through.
        final ExamJSBridgeWebActivity exam = Robolectric.buildActivity(ExamJSBridgeWebActivity.class, enterExam("exam-1"))
                .setup().get();
        WebView page = systemWebView(exam.findViewById(R.id.wvExamJSBridgeWeb));
        // The page's load message is sent only after the page has finished, so this must come
        // before the last message is read.
        pageFinished(page);

        JsonObject load = lastMessageToPage(page);
        assertEquals("loadExamData", load.get("handlerName").getAsString());
        JsonObject paper = load.getAsJsonObject("data").getAsJsonObject("bizResult");
        // The paper for exam-1 is expected to hold two questions, q-1 and q-2, which are the keys
        // the answer sheet below fills in.
        assertEquals(2, paper.getAsJsonArray("examPaperItem").size());
        // The resultId names this sitting; the submit message must echo it back, or the submit
        // would not match the sitting that was entered.
        String resultId = paper.get("resultId").getAsString();

        JsonObject submit = JsonParser.parseString("{\"handlerName\":\"submitExamByClick\",\"data\":{\"resultId\":\""
                + resultId + "\",\"examId\":\"exam-1\",\"answers\":{\"q-1\":\"A\",\"q-2\":\"CA\"}}}").getAsJsonObject();
        // Plays the page calling the submitExamByClick handler with a full answer sheet for both
        // questions.
        pageSends(page, submit);

        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(exam).getNextStartedActivity()) != null, 50);
        assertEquals(ExamDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("exam-1", next[0].getStringExtra("examId"));
        // After submitting, the bridge screen opens the detail again for the same exam and closes
        // itself.
        assertTrue(exam.isFinishing());
    }

    /**
     * Calls the enter endpoint directly, with an empty confirm code, and re-parses the result as
     * JSON. This way the test reads the fields the server sent, not the fields the bean class
     * declares.
     */
    private static JsonObject enteredPaper(String examId) {
        Map<String, String> body = new HashMap<>();
        body.put("examId", examId);
        body.put("confirmCode", "");
        return JsonParser.parseString(new Gson().toJson(RetrofitManager.createApiService(Exam2Service.class)
                .enterMyExamPaper(body).blockingFirst().getBizResult())).getAsJsonObject();
    }

    @Test
    public void answersAreHeldEveryMinuteAndComeBackWithThePaper() {
        ExamJSBridgeWebActivity exam = Robolectric.buildActivity(ExamJSBridgeWebActivity.class, enterExam("exam-1"))
                .setup().get();
        WebView page = systemWebView(exam.findViewById(R.id.wvExamJSBridgeWeb));
        pageFinished(page);
        String resultId = lastMessageToPage(page).getAsJsonObject("data").getAsJsonObject("bizResult")
                .get("resultId").getAsString();

        // Moves the main looper's clock on by one minute, which runs the delayed task that asks
        // the page for its answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        JsonObject ask = lastMessageToPage(page);
        assertEquals("getExamAnswerData", ask.get("handlerName").getAsString());
        // Data 0 marks the periodic ask. Compare the test for exam-4, which waits for 1.
        assertEquals(0, ask.get("data").getAsInt());
        // The reply reuses the callbackId as responseId, so the bridge hands the answers to the
        // callback that asked for them.
        pageSends(page, JsonParser.parseString("{\"responseId\":\"" + ask.get("callbackId").getAsString()
                + "\",\"responseData\":{\"resultId\":\"" + resultId + "\",\"answers\":{\"q-1\":\"B\"}}}").getAsJsonObject());

        // Each poll enters the paper again. The check passes only once the server returns the same
        // resultId, meaning no new sitting was made, and its cache holds B for q-1.
        waitUntil(() -> {
            JsonObject cache = enteredPaper("exam-1").getAsJsonObject("examCache");
            return resultId.equals(enteredPaper("exam-1").get("resultId").getAsString())
                    && cache.getAsJsonObject("answers").has("q-1")
                    && "B".equals(cache.getAsJsonObject("answers").get("q-1").getAsString());
        });
    }

    @Test
    public void aSubmittedPaperIsViewedWithItsAnswersAndTheViewingRule() {
        // Entering the paper here starts a sitting, and submitting it straight through the API
        // gives the exam a submitted paper without going through any page.
        String resultId = enteredPaper("exam-1").get("resultId").getAsString();
        Map<String, Object> sheet = new HashMap<>();
        sheet.put("resultId", resultId);
        sheet.put("answers", Collections.singletonMap("q-1", "A"));
        RetrofitManager.createApiService(ExamApiService.class).submitMyExamPaper(sheet).blockingFirst();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class);
        intent.putExtra("examId", "exam-1");
        final ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tvExamDetailName)).getText().length() > 0);
        // After this one-answer submission, the progress line is expected to show the label
        // checked here.
        assertEquals("待补考", ((TextView) detail.findViewById(R.id.tvExamDetailProgress)).getText().toString());
        // The middle-bottom action on the detail is what opens the submitted paper for viewing.
        detail.findViewById(R.id.tvExamDetailMiddleBottom).performClick();
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        // The viewing screen is told what to show by the type field inside the bundle extra. For a
        // paper opened from the detail, that type is EXAM_ANSWER.
        assertEquals(ExamBizConstant.ExamJSBridgeType.EXAM_ANSWER.getValue(),
                started[0].getBundleExtra("exam_jsbridge_intent_bundle_data").getInt("exam_jsbridge_intent_data_type"));

        ExamJSBridgeWebActivity view = Robolectric.buildActivity(ExamJSBridgeWebActivity.class, started[0]).setup().get();
        // Opening the viewer shows a MaterialDialog stating the viewing rule. It is read through
        // ShadowDialog's latest dialog, before the page loads.
        assertEquals("可查看全部试题及答案",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        WebView page = systemWebView(view.findViewById(R.id.wvExamJSBridgeWeb));
        pageFinished(page);
        JsonObject load = lastMessageToPage(page);
        assertEquals("loadExamDataWithAnswer", load.get("handlerName").getAsString());
        JsonObject second = load.getAsJsonObject("data").getAsJsonObject("bizResult")
                .getAsJsonArray("examPaperItem").get(1).getAsJsonObject();
        // In this view the page is also sent the right answers, here AC for the second question.
        assertEquals("AC", second.get("rightAnswer").getAsString());
    }

    @Test
    public void anInvigilatorsOrderSubmitsTheSitting() {
        ExamJSBridgeWebActivity exam = Robolectric.buildActivity(ExamJSBridgeWebActivity.class, enterExam("exam-4"))
                .setup().get();
        final WebView page = systemWebView(exam.findViewById(R.id.wvExamJSBridgeWeb));
        pageFinished(page);

        // For exam-4, three simulated minutes pass. The test then waits for an answer request
        // whose data is 1, which is the sitting being submitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        waitUntil(() -> "getExamAnswerData".equals(lastMessageToPage(page).get("handlerName").getAsString())
                && lastMessageToPage(page).get("data").getAsInt() == 1);
    }
}
