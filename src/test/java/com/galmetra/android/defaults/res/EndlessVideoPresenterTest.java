/*
 * Builds an EndlessVideoPresenter on a recording Page view, drives comments and reactions through
 * it, and polls the view's fields for the answers that arrive later. The comment test reads back
 * what the presenter passed to the view. The like and collection test instead reads each video
 * afresh from ResService through the video helper, so it checks what the server stored. Both tests
 * rely on the seed data: two comments on v-1, cm-1 with two replies, and a like on v-1 from the
 * signed-in user.
 */
package com.galmetra.android.defaults.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.galmetra.android.defaults.res.presenter.EndlessVideoPresenter;
import com.galmetra.android.defaults.res.view.EndlessVideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * Through the video page's presenter and model: the comment list, writing a comment
 * and a reply, deleting (only one's own), and likes and collections kept per user.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessVideoPresenterTest extends SignedInTest {

    /**
     * A new test instance is made for each test, so the recorded fields start empty.
     */
    private final Page page = new Page();
    private EndlessVideoPresenter presenter;

    @Before
    public void signIn() {
        presenter = new EndlessVideoPresenter(page);
    }

    @Test
    public void commentsAreListedWrittenAndDeleted() {
        presenter.getCommentList(1, "v-1");
        SignedIn.waitUntil(() -> page.comments != null);
        // The two seeded comments on v-1.
        assertEquals(2, page.comments.getCommentTotal());

        presenter.saveComment("v-1", "Nice one", "COMMENT", null, null, null);
        SignedIn.waitUntil(() -> page.added != null);
        assertEquals("Nice one", page.added.getComment());
        // A new comment starts with no replies.
        assertEquals(0, page.added.getAllReplyList().getReplyTotal());

        // a reply under cm-1 answering lisi's comment itself
        presenter.saveComment("v-1", "Me too", "REPLY", "cm-1", "u-1002", "cm-1");
        SignedIn.waitUntil(() -> page.replyParent != null);
        assertEquals("cm-1", page.replyParent);
        assertEquals("Me too", page.reply.getReplyComment());

        // Refused because the comment is not the signed-in user's; the refusal arrives as an error
        // and not as a delete.
        presenter.deleteComment("cm-1", "COMMENT"); // lisi's
        SignedIn.waitUntil(() -> page.error != null);
        assertEquals("只能删除自己的评论", page.error.getCause());
        // The comment just added belongs to the user, so this delete succeeds and its id is
        // recorded in deleted.
        presenter.deleteComment(page.added.getCommentId(), "COMMENT");
        SignedIn.waitUntil(() -> page.deleted.contains(page.added.getCommentId()));

        page.comments = null;
        presenter.getCommentList(1, "v-1");
        SignedIn.waitUntil(() -> page.comments != null);
        // Worked count: 2 seeded plus 1 added minus 1 deleted gives 2 again, and cm-1's replies go
        // from 2 to 3 because the reply above stays.
        assertEquals(2, page.comments.getCommentTotal());
        assertEquals(3, page.comments.getCommentList().get(1).getAllReplyList().getReplyTotal());
    }

    @Test
    public void likesAndCollectionsAreKeptForTheUser() {
        // The assertions below tie type 1 to likes, type 2 to collections and type 3 to shares.
        presenter.cancelAgreeCollection(1, "v-1");   // zhangsan liked v-1 in the seed
        presenter.countAgreeCollectionShare(2, "v-1");
        presenter.countAgreeCollectionShare(3, "v-1");
        // The three calls are not awaited one at a time; the wait polls the stored video until all
        // three effects show.
        SignedIn.waitUntil(() -> {
            VideoInfoVO v = video("v-1");
            return !v.isAgree() && v.isCollection() && v.getShareCount() == 1;
        });
        // The counts include other users' reactions: after the user's like is cancelled, 3 likes
        // still remain.
        assertEquals(3, video("v-1").getLikeCount());
        assertEquals(2, video("v-1").getCollectCount());

        // A repeated collect by the same user leaves the count at 2.
        presenter.countAgreeCollectionShare(2, "v-1"); // collecting twice counts once
        presenter.countAgreeCollectionShare(1, "v-2");
        SignedIn.waitUntil(() -> video("v-2").isAgree());
        assertEquals(2, video("v-1").getCollectCount());
        assertTrue(video("v-2").getLikeCount() == 3 && !video("v-2").isCollection());
        // Liking v-2 leaves v-1 unliked, since reactions are kept per video.
        assertFalse(video("v-1").isAgree());
    }

    @SuppressWarnings("unchecked")
    private static VideoInfoVO video(String id) {
        Observable<VideoInfoVO> info = ServiceManager.getService(ResService.class).getVideoInfo(id)
                .compose(RxJavaUtil.applySchedulersAndHandleError());
        return SignedIn.await(info);
    }

    /** Records what the presenter hands the video page. */
    private static class Page implements EndlessVideoView {
        CommentInfoBean comments;
        CommentInfoBean.CommentListBean added;
        /**
         * Parent comment id passed to addCommentReplyItem, recorded apart from the reply itself.
         */
        String replyParent;
        CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean reply;
        /**
         * A list, so every delete is kept and the test can check membership.
         */
        final List<String> deleted = new ArrayList<>();
        AppErrorInfo error;

        @Override
        public void checkCourseHasAuthResult(Boolean hasAuth, String resourceProtocol, String errorMessage) {
        }

        @Override
        public void showCommentListPopup(CommentInfoBean commentInfoBean) {
            comments = commentInfoBean;
        }

        @Override
        public void addCommentItem(CommentInfoBean.CommentListBean commentListBean) {
            added = commentListBean;
        }

        @Override
        public void addCommentReplyItem(String commentId,
                                        CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean replyListBean) {
            replyParent = commentId;
            reply = replyListBean;
        }

        @Override
        public void deleteCommentItem(String commentId) {
            deleted.add(commentId);
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showToast(String message) {
        }

        @Override
        public void showErrorMessage(AppErrorInfo errorInfo) {
            error = errorInfo;
        }
    }
}
