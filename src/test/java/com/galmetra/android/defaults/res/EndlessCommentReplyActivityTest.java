/*
 * Fetches v-1's comments, picks cm-1 and opens EndlessCommentReplyActivity with it as a
 * serializable extra named CommentListBean. The test waits for the header and two replies in the
 * RecyclerView, opens the input popup from the edit area, submits a reply, and checks for the
 * fourth row and the new title count. Finishing the screen must set RESULT_OK with the updated
 * comment, whose new reply comes first and carries the text, the parent comment id and the
 * signed-in user's id.
 */
package com.galmetra.android.defaults.res;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;
import com.galmetra.android.defaults.res.ui.EndlessCommentReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.Observable;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * All replies of a comment, opened with the comment as the video page hands it over; a reply
 * written there is saved and shown, and goes back to the caller when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessCommentReplyActivityTest extends SignedInTest {

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheRepliesAndSavesANewOne() {
        Observable<CommentInfoBean> page = ServiceManager.getService(ResService.class).getCommentList(1, 20, "v-1")
                .compose(RxJavaUtil.applySchedulersAndHandleError());
        CommentInfoBean comments = SignedIn.await(page);
        // newest first: cm-2 (zhangsan), then cm-1 (lisi) with its two replies
        CommentInfoBean.CommentListBean cm1 = comments.getCommentList().get(1);
        assertEquals("Very useful", cm1.getComment());

        // The screen reads the comment from the CommentListBean extra and returns its result under
        // the same key.
        ActivityController<EndlessCommentReplyActivity> controller = Robolectric.buildActivity(
                EndlessCommentReplyActivity.class, new Intent().putExtra("CommentListBean", cm1)).setup();
        EndlessCommentReplyActivity screen = controller.get();
        RecyclerView replies = screen.findViewById(R.id.rvEndlessCommentReply);
        // The item count includes one header row, so two replies give 3.
        SignedIn.waitUntil(() -> replies.getAdapter().getItemCount() == 3); // header + 2 replies

        screen.findViewById(R.id.flEndlessCommentReplyEdit).performClick();
        // The input popup is found through the application shadow's latest popup window, since the
        // test holds no reference to it.
        SignedIn.waitUntil(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow input = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.etInputEdit)).setText("See you there");
        // Submitting saves through the server, and the list changes only once the answer arrives,
        // hence the wait below.
        input.getContentView().findViewById(R.id.tvInputEditSubmit).performClick();

        TextView title = screen.findViewById(R.id.tvEndlessCommentReplyTitle);
        // Worked count: 3 items before the reply and 4 after, while the title's count goes from 2
        // replies to 3.
        SignedIn.waitUntil(() -> replies.getAdapter().getItemCount() == 4);
        assertEquals(screen.getString(R.string.comment_reply_with_count, 3), title.getText().toString());

        // The result is read right after finish, so the screen must have set it by then.
        screen.finish();
        CommentInfoBean.CommentListBean back = (CommentInfoBean.CommentListBean)
                org.robolectric.Shadows.shadowOf(screen).getResultIntent().getSerializableExtra("CommentListBean");
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        assertEquals(3, back.getAllReplyList().getReplyTotal());
        // The new reply is at index 0, ahead of the two seeded ones.
        CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean mine = back.getAllReplyList().getReplyList().get(0);
        assertEquals("See you there", mine.getReplyComment());
        assertEquals("cm-1", mine.getReplyCommentId());
        // The creator id comes from the session; the test never passed it in.
        assertEquals("u-1001", mine.getCreateBy());
    }
}
