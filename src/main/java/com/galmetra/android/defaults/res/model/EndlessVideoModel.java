/*
 * Backs the video playback screen. It checks whether the user may load a resource, records
 * playback position and likes, and loads, adds and removes comments. Every method builds a service
 * call, composes RxJavaUtil's scheduler and error transformer, and subscribes an anonymous
 * observer that reports to EndlessVideoPresenter. Three calls (position saving, like and unlike)
 * send neither result nor error back, so the screen is never told whether they worked. Comment
 * calls report failures through showError, while the permission check folds both outcomes into one
 * checkCourseHasAuthResult callback.
 */
package com.galmetra.android.defaults.res.model;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;
import com.galmetra.android.defaults.res.presenter.EndlessVideoPresenter;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observer;

public class EndlessVideoModel extends BaseMVPModel {

    /**
     * Set once from the constructor; every observer in this class reports through it.
     */
    private EndlessVideoPresenter mEndlessVideoPresenter;

    public EndlessVideoModel(EndlessVideoPresenter endlessVideoPresenter) {
        this.mEndlessVideoPresenter = endlessVideoPresenter;
    }


    /**
     * 检查学员是否拥有查看资源的权限
     *
     * @param resouceId    资源编号
     * @param isProjectkey
     */
    public void checkCourseHasAuth(String resouceId, Boolean isProjectkey) {
        // The client info tells the server which build is asking: the version name from
        // AppInfoUtil and the OS flag "and".
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName());
        appClientInfo.setOsFlag("and");
        ServiceManager.getService(ElsService.class).checkUserCanLoadCourseForMobile(resouceId, appClientInfo)
                .compose(RxJavaUtil.<ElsCourseVerification>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the presenter gets hasAuth and resourceProtocol both null.
                        // This lets the view tell an error apart from a refusal, which arrives
                        // with hasAuth false.
                        AppErrorInfo info = ThrowableUtil.throwableToAppErrorInfo(e);
                        // A missing cause becomes an empty string, so the message argument is
                        // never null on this path.
                        String cause = "";
                        if (info.getCause() != null) {
                            cause = info.getCause();
                        }
                        mEndlessVideoPresenter.checkCourseHasAuthResult(null, null, cause);
                    }

                    @Override
                    public void onNext(ElsCourseVerification courseVerification) {
                        Boolean hasAuth = false;
                        // A null hasAuth from the server counts as no permission. For example, a
                        // verification with hasAuth null and a protocol reaches the view as
                        // (false, protocol, null).
                        if (courseVerification.getHasAuth() == null) {
                            hasAuth = false;
                        } else {
                            hasAuth = courseVerification.getHasAuth();
                        }
                        String resourceProtocol = courseVerification.getResourceProtocol();
                        // The message is null on success, the reverse of the error path. The view
                        // can use that to pick the branch.
                        mEndlessVideoPresenter.checkCourseHasAuthResult(hasAuth, resourceProtocol, null);
                    }
                });
    }

    /**
     * 保存资源播放位置
     *
     * @param viewedTime 播放时间位置
     * @param resourceId 资源编号
     */
    public void saveVideoViewedAndTime(Double viewedTime, String resourceId) {
        // Fire-and-forget: all three callbacks are empty, so a failed save is dropped and the view
        // is not told.
        ServiceManager.getService(ResService.class).saveVideoViewedAndTime(viewedTime, resourceId)
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    /**
     * 点赞资源
     *
     * @param type     视频类型
     * @param resuorceId 资源编号
     */
    public void countAgreeCollectionShare(int type, String resuorceId) {
        // As with the playback position, the like is sent without reporting success or failure to
        // the presenter.
        ServiceManager.getService(ResService.class).countAgreeCollectionShare(type, resuorceId)
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    /**
     * 取消点赞
     *
     * @param type     视频类型
     * @param resuorceId 资源编号
     */
    public void cancelAgreeCollection(int type, String resuorceId) {
        // Unliking also ignores its result, so the view must update its own like state without
        // waiting for the server.
        ServiceManager.getService(ResService.class).cancelAgreeCollection(type, resuorceId)
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    /**
     * 获取评论列表
     *
     * @param pageNo 当前页码
     * @param id     评论资源编号
     */
    public void getCommentList(int pageNo, String id) {
        // Pages hold 20 comments, the same page size the reply screen uses.
        ServiceManager.getService(ResService.class).getCommentList(pageNo, 20, id)
                .compose(RxJavaUtil.<CommentInfoBean>applySchedulersAndHandleError())
                .subscribe(new Observer<CommentInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mEndlessVideoPresenter.showError(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(CommentInfoBean commentInfoBean) {
                        mEndlessVideoPresenter.showCommentListPopup(commentInfoBean);
                    }
                });
    }


    /**
     * 添加评论
     * @param contentId   资源编号
     * @param comment     评论内容
     * @param commentType 资源评论类型
     * @param replyUserId 被回复人ID
     * @param replyCommentId 评论记录编号
     */
    public void saveComment(String contentId,String comment, String commentType, String commentId, String replyUserId, String replyCommentId) {
        // commentType decides which callback runs below: exactly "COMMENT" adds a top-level row,
        // and any other value is treated as a reply.
        ServiceManager.getService(ResService.class).saveComment(contentId,comment,commentType,commentId,replyUserId,replyCommentId)
                .compose(RxJavaUtil.<Object>applySchedulersAndHandleError())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mEndlessVideoPresenter.showError(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Object commentInfoBean) {
                        // The comparison is case-sensitive, so "comment" in lower case would take
                        // the reply branch.
                        if (commentType.equals("COMMENT")){
                            // As with replies, the Object response is round-tripped through Gson
                            // JSON to become a CommentListBean.
                            mEndlessVideoPresenter.addCommentItem(GsonUtils.fromJson(GsonUtils.toJson(commentInfoBean),CommentInfoBean.CommentListBean.class));
                        }else {
                            // The reply is tied to commentId, the id the client sent, so
                            // the view can find the parent row without reading the response.
                            mEndlessVideoPresenter.addCommentReplyItem(commentId,GsonUtils.fromJson(GsonUtils.toJson(commentInfoBean),CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean.class));
                        }
                    }
                });

    }

    /**
     * 删除评论记录
     *
     * @param id 评论
     */
    public void deleteComment(String id , String commentType) {
        // The type goes straight to the service. The reply screen, by contrast, always sends
        // "REPLY".
        ServiceManager.getService(ResService.class).deleteComment(id , commentType)
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mEndlessVideoPresenter.showError(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Void aVoid) {
                // The view removes the row by the id passed in, whatever the type, and only if
                // onNext fires.
                mEndlessVideoPresenter.deleteCommentItem(id);
            }
        });
    }


    /**
     * Defers entirely to the base class.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
