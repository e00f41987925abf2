/*
 * Covers ExamDetailActivity opened with only an exam id in its intent, as the open helper does,
 * waiting for the asynchronously loaded name before any assertion. One test enters a wrong and
 * then a right confirm code through the entry dialog. The wrong code shows a toast and starts
 * nothing. The right code starts ExamJSBridgeWebActivity with a start-type bundle and the fetched
 * paper attached as a serializable extra. A second test checks that an ended exam hides the entry
 * area.
 */
package com.galmetra.android.defaults.exam.ui;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.biz.exam.ui.ExamJSBridgeWebActivity;
import com.galmetra.lib.base.constant.ExamBizConstant;
import com.galmetra.lib.base.net.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * The exam detail as TaskUtil opens it, and entering an exam that asks for a confirm code.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDetailActivityTest extends SignedInTest {

    /**
     * Returns only after the detail name is filled, so every caller sees a loaded exam rather than
     * the empty layout.
     */
    private static ExamDetailActivity open(String examId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class);
        intent.putExtra("examId", examId);
        final ExamDetailActivity activity = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tvExamDetailName)).getText().length() > 0);
        return activity;
    }

    @Test
    public void wrongConfirmCodeIsRefusedAndTheRightOneOpensThePaper() {
        ExamDetailActivity activity = open("exam-2");
        assertEquals("Proctored compliance exam", ((TextView) activity.findViewById(R.id.tvExamDetailName)).getText().toString());
        assertEquals("进行中", ((TextView) activity.findViewById(R.id.tvExamDetailProgress)).getText().toString());

        enterWithCode(activity, "1111");
        // The toast appears after the code is checked, so the test waits for its text instead of
        // reading it straight away.
        waitUntil(() -> "确认码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        enterWithCode(activity, "8642");
        // With the right code the paper is fetched before the exam page starts, so the started
        // intent has to be polled for rather than read once.
        Intent started = awaitStarted(activity);
        assertEquals(ExamJSBridgeWebActivity.class.getName(), started.getComponent().getClassName());
        Bundle config = started.getBundleExtra("exam_jsbridge_intent_bundle_data");
        assertEquals(ExamBizConstant.ExamJSBridgeType.EXAM_START.getValue(), config.getInt("exam_jsbridge_intent_data_type"));
        assertEquals("exam-2", config.getString("exam_jsbridge_intent_data_exam_id"));
        // The exam start is opened with back navigation disallowed.
        assertFalse(config.getBoolean("exam_jsbridge_intent_data_exam_info_is_allow_back"));
        @SuppressWarnings("unchecked")
        BaseResponse<ExamPagerBean> paper = (BaseResponse<ExamPagerBean>)
                started.getSerializableExtra(ExamBizConstant.IntentConstant.JSBRIDGE_INTENT_DATA_EXAM_INFO);
        // The paper rides along in the intent as the whole BaseResponse, and this exam's paper has
        // one item.
        assertEquals(1, paper.getBizResult().getExamPaperItem().size());
    }

    @Test
    public void aClosedExamOffersNoEntry() {
        ExamDetailActivity activity = open("exam-3");
        assertEquals("已结束", ((TextView) activity.findViewById(R.id.tvExamDetailProgress)).getText().toString());
        // The ended exam's right-hand entry block is GONE, so there is no entry button to tap.
        assertEquals(View.GONE, activity.findViewById(R.id.llExamDetailRight).getVisibility());
    }

    /**
     * Reads whichever dialog was shown last, so the second call works on the dialog opened by its
     * own click and not the first one.
     */
    private static void enterWithCode(ExamDetailActivity activity, String code) {
        activity.findViewById(R.id.tvExamDetailRight).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.exam_detail_confirm_code_et)).setText(code);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static Intent awaitStarted(final android.app.Activity activity) {
        // A one-element array lets the lambda store what it found, since a captured local must be
        // effectively final. getNextStartedActivity takes the intent off the queue, so it has to
        // be kept at the moment it is seen.
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
