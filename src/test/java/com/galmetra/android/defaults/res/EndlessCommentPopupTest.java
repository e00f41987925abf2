/*
 * Loads the first page of comments for video v-1 through ResService, hands its total and list to
 * an EndlessCommentPopup shown on a bare activity, and then deletes items by id. Deleting a reply
 * id must change only its owning comment's reply total and list. Deleting a comment id must lower
 * the popup's total and the header text built from comment_with_count.
 */
package com.galmetra.android.defaults.res;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;
import com.galmetra.android.defaults.res.ui.EndlessCommentPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * The comment list's counting rules: deleting a comment lowers the header count, deleting a
 * reply lowers only its comment's reply total.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessCommentPopupTest extends SignedInTest {

    @Test
    @SuppressWarnings("unchecked")
    public void deletingCommentsAndRepliesCountsWhereTheyBelong() {
        Observable<CommentInfoBean> page = ServiceManager.getService(ResService.class).getCommentList(1, 20, "v-1")
                .compose(RxJavaUtil.applySchedulersAndHandleError());
        // Blocks until the service answers, so the popup is filled with the server's seed data.
        CommentInfoBean comments = SignedIn.await(page);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EndlessCommentPopup popup = new EndlessCommentPopup(host);
        popup.showPopupWindow();
        SignedIn.waitUntil(popup::isShowing);
        popup.setCommentCount(comments.getCommentTotal());
        popup.setCommentList(comments.getCommentList());
        TextView count = popup.getContentView().findViewById(R.id.tvEndlessCommentCount);

        // Index 1 is cm-1 because the list comes newest first.
        CommentInfoBean.CommentListBean cm1 = comments.getCommentList().get(1);
        popup.deleteCommentItem("rp-2"); // a reply of cm-1
        // Worked count: the popup total starts at 2 and stays 2 after a reply is removed, while
        // cm-1's reply total drops from 2 to 1 and its list shrinks with it.
        assertEquals(2, popup.getCommentTotal());
        assertEquals(1, cm1.getAllReplyList().getReplyTotal());
        assertEquals(1, cm1.getAllReplyList().getReplyList().size());

        popup.deleteCommentItem("cm-2");
        // Removing cm-2 takes the total from 2 to 1, and the header is rebuilt from the format
        // resource with that count.
        assertEquals(1, popup.getCommentTotal());
        assertEquals(host.getString(R.string.comment_with_count, 1), count.getText().toString());
    }
}
