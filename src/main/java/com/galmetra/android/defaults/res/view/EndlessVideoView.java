package com.galmetra.android.defaults.res.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;

/**
 * View callbacks for the video page: course permission check results and the comment popup with
 * its add and delete updates.
 */
public interface EndlessVideoView extends BaseMVPView {

    /**
     * 校验课程权限结果
     * @param hasAuth
     * @param resourceProtocol
     * @param errorMessage
     */
    void checkCourseHasAuthResult(Boolean hasAuth, String resourceProtocol, String errorMessage);

    /**
     * 显示评论框
     */
    void showCommentListPopup(CommentInfoBean commentInfoBean);

    /**
     * 添加评论条目
     * @param commentListBean 评论信息
     */
    void addCommentItem(CommentInfoBean.CommentListBean commentListBean);

    /**
     * 添加回复评论条目
     * @param commentId 要回复的评论id
     * @param replyListBean 回复条目
     */
    void addCommentReplyItem(String commentId, CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean replyListBean);

    /**
     * 删除评论条目
     * @param commentId 条目id
     */
    void deleteCommentItem(String commentId);
}
