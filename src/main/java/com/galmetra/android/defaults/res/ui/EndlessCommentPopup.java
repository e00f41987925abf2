/*
 * Bottom-sheet popup that lists comments on one content id, with their nested replies, in a
 * refreshable, pageable list, and lets the user add, reply to or delete them. Taps on items route
 * through an action sheet (for the user's own entries) or straight to a shared InputEditPopup.
 * Submitted text and delete or view-all requests go out through OnCommentEventListener. The popup
 * never edits its list in response to these events; the host must call the public add, delete and
 * update methods afterwards. showPopupWindow resets the count and clears the list, so data must be
 * supplied after it is shown.
 */
package com.galmetra.android.defaults.res.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.SpacesItemDecoration;
import com.galmetra.android.defaults.res.adapter.EndlessCommentAdapter;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class EndlessCommentPopup extends BasePopupWindow {
    /**
     * Built in init from the content view; every UI method below dereferences it.
     */
    private ViewHolder holder;
    /**
     * 资源ID
     */
    private String contentId;

    /**
     * 评论数量
     */
    private int commentTotal;

    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and refilled,
     * never reassigned; replacing it would leave the adapter showing a stale list.
     */
    private List<CommentInfoBean.CommentListBean> commentList;

    private EndlessCommentAdapter commentAdapter;

    /**
     * Created on first use and reused; each showInputEditPopup call replaces its submit listener.
     */
    private InputEditPopup inputEditPopup;

    /**
     * Sent as commentType for a top-level comment and for deleting one.
     */
    private final String COMMENT_TYPE_COMMENT = "COMMENT";

    /**
     * Sent as commentType for any reply, whether to a comment or to another reply, and for
     * deleting a reply.
     */
    private final String COMMENT_TYPE_REPLY = "REPLY";

    /**
     * May stay null; every call site checks it, so events are then dropped.
     */
    private OnCommentEventListener onCommentEventListener;


    /**
     * init reads getContentView, so it has to run after the superclass constructor.
     */
    public EndlessCommentPopup(Context c) {
        super(c);
        setPopupGravity(Gravity.BOTTOM);
        init();
    }


    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    private void init() {
        // Binds the layout's views into the holder fields through the generated binding class.
        holder = new ViewHolder(getContentView());
        commentList = new ArrayList<>();
        commentAdapter = new EndlessCommentAdapter(commentList);
        holder.ivEndlessCommentClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.rvEndlessComment.setLayoutManager(new LinearLayoutManager(getContext()));
        holder.rvEndlessComment.setAdapter(commentAdapter);
        holder.rvEndlessComment.addItemDecoration(new SpacesItemDecoration(2, getContext()));
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfoBean.CommentListBean bean = (CommentInfoBean.CommentListBean) adapter.getItem(position);
                // Guards against a position with no item before any field of the bean is read.
                if (ObjectUtils.isEmpty(bean)) return;
                switch (view.getId()) {
                    // Tapping a comment body: its author gets a reply/delete choice, anyone else
                    // goes straight to replying.
                    case R.id.tvEndlessCommentItem:
                        // 自己才能删除评论或回复别人
                        if (bean.getCommentUserId().equals(MainApplication.getUserId_2())) {
                            // 删除评论/回复
                            chooseDeleteOrReply(new BottomActionSheetPopup.OnActionClickListener() {
                                @Override
                                public void onActionClick(String text, int position) {
                                    switch (text) {
                                        // The labels matched here must equal those added in
                                        // chooseDeleteOrReply, since the action sheet reports the
                                        // chosen item by its text.
                                        case "回复":// 回复
                                            // Replying to a top-level comment passes its id as
                                            // both commentId and replyCommentId.
                                            showInputEditPopup(
                                                    "@" + bean.getCommentUserName(),
                                                    COMMENT_TYPE_REPLY,
                                                    bean.getCommentId(),
                                                    bean.getCommentUserId(),
                                                    bean.getCommentId());
                                            break;
                                        case "删除":// 删除
                                            if (onCommentEventListener != null) {
                                                onCommentEventListener.deleteComment(bean.getCommentId(), COMMENT_TYPE_COMMENT);
                                            }
                                            break;
                                    }
                                }
                            });
                        } else {
                            showInputEditPopup(
                                    "@" + bean.getCommentUserName(),
                                    COMMENT_TYPE_REPLY,
                                    bean.getCommentId(),
                                    bean.getCommentUserId(),
                                    bean.getCommentId());
                        }
                        break;
                    // The "view all" link only forwards the whole comment bean; the popup's list
                    // changes later only if the host calls updateCommentItem.
                    case R.id.tvEndlessCommentItemReplyViewAll:
                        if (onCommentEventListener != null) {
                            onCommentEventListener.viewAllReply(bean);
                        }
                        break;
                }
            }
        });

        // Taps on nested replies arrive with the id of the comment that owns them, which becomes
        // commentId while the reply's own id becomes replyCommentId.
        commentAdapter.setOnCommentReplyClickListener(new EndlessCommentAdapter.OnCommentReplyClickListener() {
            @Override
            public void onCommentReplyClick(String parentCommentId, CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean replyBean) {
                // 自己才能删除评论或回复别人
                if (replyBean.getCreateBy().equals(MainApplication.getUserId_2())) {
                    // 删除评论/回复
                    chooseDeleteOrReply(new BottomActionSheetPopup.OnActionClickListener() {
                        @Override
                        public void onActionClick(String text, int position) {
                            switch (text) {
                                case "回复":// 回复
                                    showInputEditPopup(
                                            "@" + replyBean.getCreateUserName(),
                                            COMMENT_TYPE_REPLY,
                                            parentCommentId,
                                            replyBean.getCreateBy(),
                                            replyBean.getReplyId());
                                    break;
                                case "删除":// 删除
                                    if (onCommentEventListener != null) {
                                        // Deleting a reply sends the reply id with the reply type,
                                        // unlike the comment case, which sends the comment id.
                                        onCommentEventListener.deleteComment(replyBean.getReplyId(), COMMENT_TYPE_REPLY);
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    showInputEditPopup(
                            "@" + replyBean.getCreateUserName(),
                            COMMENT_TYPE_REPLY,
                            parentCommentId,
                            replyBean.getCreateBy(),
                            replyBean.getReplyId());
                }
            }
        });

        // The bottom edit bar starts a new top-level comment, so all three target ids are null.
        holder.flEndlessCommentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputEditPopup(ResourcesUtils.getString(R.string.comment_hint2), COMMENT_TYPE_COMMENT, null, null, null);
            }
        });
    }

    public void setRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        holder.refreshEndlessComment.setOnRefreshLoadMoreListener(listener);
    }

    /**
     * 停止刷新和加载更多
     */
    public void finishRefreshAndLoadMore() {
        // Only the operation in progress is finished: Refreshing ends the refresh, Loading ends
        // the load-more, and any other state leaves the layout untouched.
        switch (holder.refreshEndlessComment.getState()) {
            case Refreshing:
                holder.refreshEndlessComment.finishRefresh();
                break;
            case Loading:
                holder.refreshEndlessComment.finishLoadMore();
                break;
        }
    }

    /**
     * 选择回复/删除评论
     *
     * @param onActionClickListener 事件回调
     */
    private void chooseDeleteOrReply(BottomActionSheetPopup.OnActionClickListener onActionClickListener) {
        // The delete item is drawn in red; the chosen label text is passed back to the listener.
        new BottomActionSheetPopup.Builder(getContext())
                .addItem("回复")
                .addItem("删除", Color.parseColor("#ff0000"))
                .setOnActionClickListener(onActionClickListener)
                .build()
                .showPopupWindow();
    }

    /**
     * The submit listener captures this call's arguments, so whatever is submitted goes to the
     * most recent target chosen.
     */
    private void showInputEditPopup(String inputEditHint, String commentType, String commentId, String replyUserId, String replyCommentId) {
        if (inputEditPopup == null) {
            inputEditPopup = new InputEditPopup(getContext());
        }
        inputEditPopup.setInputEditHint(inputEditHint);
        inputEditPopup.setSubmitCommentListener(new InputEditPopup.SubmitCommentListener() {
            @Override
            public void onSubmitComment(CharSequence comment) {
                // Empty input is ignored and nothing reaches the listener.
                if (StringUtils.isEmpty(comment)) return;
                if (onCommentEventListener != null) {
                    onCommentEventListener.saveComment(contentId, comment.toString(), commentType, commentId, replyUserId, replyCommentId);
                }
            }
        });
        inputEditPopup.showPopupWindow();
    }

    public void setCommentCount(int commentCount) {
        this.commentTotal = commentCount;
        // The count is formatted into the header through a string resource that takes it as a
        // format argument.
        holder.tvEndlessCommentCount.setText(ResourcesUtils.getString(R.string.comment_with_count, this.commentTotal));
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentList(List<CommentInfoBean.CommentListBean> commentList) {
        this.commentList.clear();
        if (commentList != null && commentList.size() > 0) {
            this.commentList.addAll(commentList);
        }
        commentAdapter.notifyDataSetChanged();
        // Here commentList is the parameter, not the field: load-more is enabled only when the
        // page just received had exactly 20 items, so a 20-item page allows another load and a
        // 7-item page or null ends paging.
        holder.refreshEndlessComment.setEnableLoadMore(commentList != null && commentList.size() == 20);
    }

    /**
     * Appends one page and applies the same exactly-20 rule to decide whether more can be loaded.
     */
    public void addCommentList(List<CommentInfoBean.CommentListBean> commentList) {
        if (commentList != null && commentList.size() > 0) {
            this.commentList.addAll(commentList);
        }
        commentAdapter.notifyDataSetChanged();
        holder.refreshEndlessComment.setEnableLoadMore(commentList != null && commentList.size() == 20);
    }

    public void addCommentItem(CommentInfoBean.CommentListBean bean) {
        if (bean != null) {
            // Gives the new comment an empty reply container, so later reply insertion and
            // deletion can walk its reply list.
            if (ObjectUtils.isEmpty(bean.getAllReplyList()) || ObjectUtils.isEmpty(bean.getAllReplyList().getReplyList())) {
                bean.setAllReplyList(new CommentInfoBean.CommentListBean.AllReplyListBean(0, new ArrayList<>()));
            }
            commentList.add(0, bean);
            // The total rises by one, 5 to 6, and the header text is refreshed.
            setCommentCount(++commentTotal);
            commentAdapter.notifyDataSetChanged();
            // The new comment is inserted at index 0, so the list scrolls to the top to show it.
            holder.rvEndlessComment.smoothScrollToPosition(0);
        }
    }

    /**
     * Inserts a reply at the head of the matching comment's reply list and raises that comment's
     * reply total by one; the overall comment total is unchanged. If no comment matches, only a
     * redraw happens.
     */
    public void addCommentReplyItem(String commentId, CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean bean) {
        if (StringUtils.isEmpty(commentId) || ObjectUtils.isEmpty(bean)) return;
        for (CommentInfoBean.CommentListBean commentListBean : commentList) {
            if (commentId.equals(commentListBean.getCommentId())) {
                commentListBean.getAllReplyList().getReplyList().add(0, bean);
                commentListBean.getAllReplyList().setReplyTotal(commentListBean.getAllReplyList().getReplyTotal() + 1);
                break;
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * The id is checked against each top-level comment first, then against that comment's replies.
     * A comment match removes it and lowers the overall total; a reply match removes only that
     * reply and lowers its parent's reply total.
     */
    public void deleteCommentItem(String replyId) {
        if (StringUtils.isEmpty(replyId)) return;
        boolean isDelete = false;
        for (CommentInfoBean.CommentListBean commentListBean : commentList) {
            if (replyId.equals(commentListBean.getCommentId())) {
                commentList.remove(commentListBean);
                setCommentCount(--commentTotal);
                isDelete = true;
                break;
            } else {
                for (CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean replyBean : commentListBean.getAllReplyList().getReplyList()) {
                    if (replyId.equals(replyBean.getReplyId())) {
                        commentListBean.getAllReplyList().getReplyList().remove(replyBean);
                        commentListBean.getAllReplyList().setReplyTotal(commentListBean.getAllReplyList().getReplyTotal() - 1);
                        isDelete = true;
                        break;
                    }
                }
            }
            // Ends the outer loop once a reply was removed; each removal is followed by a break
            // before the loop could continue over the changed list.
            if (isDelete) break;
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the reply list and reply total of the comment with the same id by those of bean;
     * other fields of the stored comment are left as they are.
     */
    public void updateCommentItem(CommentInfoBean.CommentListBean bean) {
        if (bean != null) {
            for (CommentInfoBean.CommentListBean commentListBean : commentList) {
                if (commentListBean.getCommentId().equals(bean.getCommentId())) {
                    commentListBean.getAllReplyList().getReplyList().clear();
                    commentListBean.getAllReplyList().setReplyList(bean.getAllReplyList().getReplyList());
                    commentListBean.getAllReplyList().setReplyTotal(bean.getAllReplyList().getReplyTotal());
                    break;
                }
            }
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the shared list in place without touching the count or the load-more flag.
     */
    public void clearCommentList() {
        this.commentList.clear();
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPopupWindow() {
        // reset runs after the superclass shows the window, so every opening starts at a count of
        // 0 with an empty list.
        super.showPopupWindow();
        reset();
    }

    private void reset() {
        setCommentCount(0);
        clearCommentList();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.endless_comment_popup);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in vertically from 1 to 0 over 300 ms; the dismiss animation below reverses it in
        // 200 ms.
        return getTranslateVerticalAnimation(1f, 0f, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1f, 200);
    }


    /**
     * Implemented by the host to perform the actual save, delete and view-all work, then feed
     * results back through the popup's public list methods.
     */
    interface OnCommentEventListener {
        /**
         * 保存评论内容
         *
         * @param contentId      内容ID
         * @param content        评论或回复内容
         * @param commentType    评论或回复标识
         * @param commentId      评论ID
         * @param replyUserId    被回复人ID
         * @param replyCommentId 回复评论ID
         */
        void saveComment(String contentId, String content, String commentType, String commentId, String replyUserId, String replyCommentId);

        /**
         * 删除评论或回复
         *
         * @param commentId   评论或回复ID
         * @param commentType 评论或回复标识
         */
        void deleteComment(String commentId, String commentType);

        /**
         * 查看全部回复
         *
         * @param data 全部回复数据
         */
        void viewAllReply(CommentInfoBean.CommentListBean data);
    }

    /**
     * 评论/回复时或事件监听
     *
     * @param onCommentEventListener 事件回调
     */
    public void setOnCommentEventListener(OnCommentEventListener onCommentEventListener) {
        this.onCommentEventListener = onCommentEventListener;
    }

    /**
     * Holds the popup's five views; EndlessCommentPopup$ViewHolder_ViewBinding fills these
     * package-visible fields.
     */
    static class ViewHolder {
        @BindView(R.id.tvEndlessCommentCount)
        TextView tvEndlessCommentCount;
        @BindView(R.id.ivEndlessCommentClose)
        ImageView ivEndlessCommentClose;
        @BindView(R.id.refreshEndlessComment)
        SmartRefreshLayout refreshEndlessComment;
        @BindView(R.id.rvEndlessComment)
        RecyclerView rvEndlessComment;
        @BindView(R.id.flEndlessCommentEdit)
        FrameLayout flEndlessCommentEdit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
