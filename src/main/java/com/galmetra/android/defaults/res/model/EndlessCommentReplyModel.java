/*
 * Loads, posts and deletes the replies under one comment for the reply screen, and passes each
 * network result back to the presenter that built this model. Every method gets a service from
 * ServiceManager, composes it with RxJavaUtil's shared scheduler and error transformer, and
 * subscribes an anonymous observer. Errors are converted to AppErrorInfo and sent to the
 * presenter's showError. Successes go to the matching presenter method. Subscriptions are not
 * stored in a field, so nothing in this class can cancel a request that is still running.
 */
package com.galmetra.android.defaults.res.model;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;
import com.galmetra.android.defaults.res.presenter.EndlessCommentReplyPresenter;

import rx.Observer;

public class EndlessCommentReplyModel extends BaseMVPModel {

    /**
     * Receives every result. It is set once in the constructor and never replaced, so callbacks
     * can arrive after its view is gone; the presenter's null checks cover that case.
     */
    private EndlessCommentReplyPresenter mReplyPresenter;

    public EndlessCommentReplyModel(EndlessCommentReplyPresenter replyPresenter) {
        mReplyPresenter = replyPresenter;
    }

    /**
     * 查看更多评论列表
     *
     * @param pageNo 当前页码
     * @param id     评论记录编号
     */
    public void getMoreReplyCommentList(int pageNo, String id) {
        // Pages are fixed at 20 replies. pageNo is passed through unchanged, so the caller decides
        // where page numbering starts. The whole page arrives as one AllReplyListBean.
        ServiceManager.getService(ResService.class).getMoreReplyCommentList(pageNo, 20, id)
                .compose(RxJavaUtil.<CommentInfoBean.CommentListBean.AllReplyListBean>applySchedulersAndHandleError())
                .subscribe(new Observer<CommentInfoBean.CommentListBean.AllReplyListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mReplyPresenter.showError(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(CommentInfoBean.CommentListBean.AllReplyListBean allReplyListBean) {
                        mReplyPresenter.showReplyCommentList(allReplyListBean);
                    }
                });
    }

    /**
     * 添加回复评论
     *
     * @param contentId      资源编号
     * @param comment        评论内容
     * @param commentId      被回复的评论编号
     * @param replyUserId    被回复人ID
     * @param replyCommentId 评论记录编号
     */
    public void saveComment(String contentId, String comment, String commentId, String replyUserId, String replyCommentId) {
        // The comment type is fixed to "REPLY", so this model can only add replies. Top-level
        // comments go through EndlessVideoModel.saveComment.
        ServiceManager.getService(ResService.class).saveComment(contentId, comment, "REPLY", commentId, replyUserId, replyCommentId)
                .compose(RxJavaUtil.<Object>applySchedulersAndHandleError())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mReplyPresenter.showError(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        // The service reply is typed as Object. Writing it to JSON and parsing it
                        // back with Gson turns it into a ReplyListBean, so the response field
                        // names must match that bean.
                        mReplyPresenter.addCommentReplyItem(GsonUtils.fromJson(GsonUtils.toJson(o), CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean.class));
                    }
                });
    }

    /**
     * 删除评论记录
     *
     * @param id 评论
     */
    public void deleteComment(String id) {
        // Deletion also always sends the "REPLY" type, mirroring saveComment.
        ServiceManager.getService(ResService.class).deleteComment(id, "REPLY")
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mReplyPresenter.showError(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The row is removed by the id the caller passed, not by anything in the
                        // response. Removal happens only when onNext fires; onCompleted is empty,
                        // so a stream that completes without an item leaves the list unchanged.
                        mReplyPresenter.deleteCommentReplyItem(id);
                    }
                });
    }


    /**
     * Adds nothing to the base class's detach step.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
