/*
 * Callbacks a presenter uses to drive the reply list of a single comment: show the full reply
 * list, append one reply, and remove one reply by its id.
 */
package com.galmetra.android.defaults.res.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;

public interface EndlessCommentReplyView extends BaseMVPView {

    /**
     * 显示回复评论列表
     * @param allReplyListBean 回复列表信息
     */
    void showReplyCommentList(CommentInfoBean.CommentListBean.AllReplyListBean allReplyListBean);

    /**
     * 添加回复评论条目
     * @param replyListBean 回复条目
     */
    void addCommentReplyItem(CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean replyListBean);

    /**
     * 删除评论回复条目
     * @param commentReplyId 条目id
     */
    void deleteCommentReplyItem(String commentReplyId);

}
