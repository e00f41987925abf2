/*
 * Drives the exam attachment screen end to end under Robolectric. An exam detail is opened by its
 * id, its attachment link is tapped, and the intent that tap starts is fed to
 * ExamAttachmentActivity. The grid is measured and laid out by hand so its view holders exist.
 * Taps on its two items then check that only the picture starts the image viewer, with the
 * picture's address joined onto the test server's base.
 */
package com.galmetra.android.defaults.exam.ui;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * An exam's attachments, opened from its detail; a picture opens the image viewer, audio does
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamAttachmentActivityTest extends SignedInTest {

    @Test
    public void aPictureOpensTheViewerAndAudioDoesNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class);
        intent.putExtra("examId", "exam-1");
        final ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        // The detail loads asynchronously, so a non-empty name marks the exam as arrived; clicking
        // before then would leave no started intent to read below.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tvExamDetailName)).getText().length() > 0);
        detail.findViewById(R.id.tvExamDetailLeftBottom).performClick();
        Intent attachments = shadowOf(detail).getNextStartedActivity();

        ExamAttachmentActivity activity = Robolectric.buildActivity(ExamAttachmentActivity.class, attachments).setup().get();
        RecyclerView grid = activity.findViewById(R.id.exam_attachment_staggeredGv);
        // Without an explicit measure and layout the RecyclerView has no size and binds no
        // holders, so findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Position 1 is the audio attachment; tapping it must leave the started-activity queue
        // empty.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.exam_more_attachment_list_item_iv).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exam_more_attachment_list_item_iv).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets a one-element list holding the picture's full address.
        assertEquals(Collections.singletonList(server + "/static/exam/floor-plan.png"), viewer.getStringArrayListExtra("url"));
    }
}
