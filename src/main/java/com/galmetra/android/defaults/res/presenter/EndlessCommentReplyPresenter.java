/*
 * Sits between the reply screen and EndlessCommentReplyModel. Request methods forward straight to
 * the model. The model's callbacks come back here and go on to the view. Every callback returns
 * early when mView is null, so a response that arrives after the view is detached is dropped
 * without error.
 */
package com.galmetra.android.defaults.res.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;
import com.galmetra.android.defaults.res.model.EndlessCommentReplyModel;
import com.galmetra.android.defaults.res.view.EndlessCommentReplyView;

public class EndlessCommentReplyPresenter extends BaseMVPPresenter<EndlessCommentReplyView, EndlessCommentReplyModel> {

    public EndlessCommentReplyPresenter(EndlessCommentReplyView mView){
        // The view is attached here. initModel supplies a model that holds this presenter, so the
        // model's observers can call back.
        attachView(mView);
    }

    @Override
    protected EndlessCommentReplyModel initModel() {
        return new EndlessCommentReplyModel(this);
    }

    public void showError(AppErrorInfo info) {
        if (mView == null) return;
        mView.showErrorMessage(info);
    }

    /**
     * 请求更多评论列表
     * @param pageNo 当前页码
     * @param id 评论记录编号
     */
    public void getMoreReplyCommentList(int pageNo ,String id) {
        // Only forwards the request; the page size is fixed in the model.
        mModel.getMoreReplyCommentList(pageNo,id);
    }

    public void showReplyCommentList(CommentInfoBean.CommentListBean.AllReplyListBean allReplyListBean) {
        if (mView == null) return;
        mView.showReplyCommentList(allReplyListBean);
    }

    /**
     * 添加回复评论
     * @param contentId      资源编号
     * @param comment        评论内容
     * @param commentId      被回复的评论编号
     * @param replyUserId    被回复人ID
     * @param replyCommentId 评论记录编号
     */
    public void saveComment( String contentId, String comment, String commentId ,String replyUserId ,String replyCommentId){
        // No comment type is taken here, because the model always saves as a reply.
        mModel.saveComment(contentId,comment,commentId,replyUserId,replyCommentId);
    }

    public void addCommentReplyItem(CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean replyItem){
        if (mView == null) return;
        mView.addCommentReplyItem(replyItem);
    }

    /**
     * 删除评论记录
     * @param id 评论记录Id
     */
    public void deleteComment(String id){
        // The model deletes with type "REPLY" and echoes this same id back through
        // deleteCommentReplyItem.
        mModel.deleteComment(id);
    }

    public void deleteCommentReplyItem(String id){
        if (mView == null) return;
        mView.deleteCommentReplyItem(id);
    }
}
