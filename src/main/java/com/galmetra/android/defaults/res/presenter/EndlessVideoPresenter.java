/*
 * Connects the video screen to EndlessVideoModel. Request methods forward their arguments
 * unchanged. Callback methods relay model results to the view and do nothing when mView is null.
 * Like, unlike and position saving have no callback here, because the model reports nothing for
 * them.
 */
package com.galmetra.android.defaults.res.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;
import com.galmetra.android.defaults.res.model.EndlessVideoModel;
import com.galmetra.android.defaults.res.view.EndlessVideoView;

public class EndlessVideoPresenter extends BaseMVPPresenter<EndlessVideoView, EndlessVideoModel> {

    public EndlessVideoPresenter(EndlessVideoView view) {
        attachView(view);
    }

    @Override
    protected EndlessVideoModel initModel() {
        return new EndlessVideoModel(this);
    }

    /**
     * 检查学员是否拥有查看资源的权限
     * @param resouceId 资源编号
     * @param isProjectkey
     */
    public void checkCourseHasAuth(String resouceId,Boolean isProjectkey){
        mModel.checkCourseHasAuth(resouceId,isProjectkey);
    }

    /**
     * Reached from both model paths. On success errorMessage is null and hasAuth is true or false.
     * On failure hasAuth and resourceProtocol are null, and errorMessage is the cause or an empty
     * string.
     */
    public void checkCourseHasAuthResult(Boolean hasAuth  , String resourceProtocol , String errorMessage){
        if (mView == null) return;
        mView.checkCourseHasAuthResult(hasAuth,resourceProtocol,errorMessage);
    }

    /**
     * 点赞资源
     * @param type 点赞类型
     * @param resuorceId 资源编号
     */
    public void countAgreeCollectionShare(int type ,String resuorceId){
        mModel.countAgreeCollectionShare(type,resuorceId);
    }

    /**
     * 取消点赞资源
     * @param type 点赞类型
     * @param resuorceId 资源编号
     */
    public void cancelAgreeCollection(int type,String resuorceId){
        mModel.cancelAgreeCollection(type,resuorceId);
    }

    /**
     * 保存资源播放位置
     * @param viewedTime 播放时间
     * @param resourceId 资源编号
     */
    public void saveVideoViewedAndTime(Double viewedTime,String resourceId){
        mModel.saveVideoViewedAndTime(viewedTime,resourceId);
    }

    /**
     * 获取评论记录
     * @param pageNo 当前页码
     * @param id 评论记录编号
     */
    public void getCommentList(int pageNo  , String id){
        mModel.getCommentList(pageNo,id);
    }

    public void showError(AppErrorInfo info) {
        if (mView == null) return;
        mView.showErrorMessage(info);
    }
    public void showCommentListPopup(CommentInfoBean result) {
        if (mView == null) return;
        mView.showCommentListPopup(result);
    }

    /**
     * 添加评论记录
     * @param contentId   资源编号
     * @param comment     评论内容
     * @param commentType 资源评论类型
     * @param replyUserId 被回复人ID
     * @param replyCommentId 评论记录编号
     */
    public void saveComment( String contentId, String comment, String commentType, String commentId, String replyUserId  ,String replyCommentId){
        // commentType selects which callback fires later: "COMMENT" leads to addCommentItem, and
        // anything else leads to addCommentReplyItem.
        mModel.saveComment(contentId,comment,commentType,commentId,replyUserId,replyCommentId);
    }
    /**
     * 删除评论记录
     * @param id 评论记录Id
     * @param commentType 评论记录类型
     */
    public void deleteComment(String id , String commentType){
        // Whatever the type, a successful delete calls deleteCommentItem with this id; there is no
        // separate callback for removing a reply.
        mModel.deleteComment(id,commentType);
    }

    public void addCommentItem(CommentInfoBean.CommentListBean result){
        if (mView == null) return;
        mView.addCommentItem(result);
    }
    /**
     * commentId is the parent id the caller passed to saveComment, not a value read from the
     * server reply.
     */
    public void addCommentReplyItem( String commentId ,CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean result){
        if (mView == null) return;
        mView.addCommentReplyItem(commentId,result);
    }
    public void deleteCommentItem(String id){
        if (mView == null) return;
        mView.deleteCommentItem(id);
    }
}
