/*
 * Shows one comment with its replies and lets the user post, reply to and delete replies. onCreate
 * reads the comment from the intent extra "CommentListBean", fills a header row and the list from
 * it, then starts a refresh that requests page 1. Results arrive through the
 * EndlessCommentReplyView callbacks, which all edit the shared replyList and the reply total kept
 * in bean. pageNo holds the page requested last and decides whether a result replaces or extends
 * the list. On finish the edited comment goes back to the caller under the same extra key.
 */
package com.galmetra.android.defaults.res.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.SpacesItemDecoration;
import com.galmetra.android.defaults.res.adapter.EndlessCommentReplyAdapter;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;
import com.galmetra.android.defaults.res.presenter.EndlessCommentReplyPresenter;
import com.galmetra.android.defaults.res.view.EndlessCommentReplyView;
import com.galmetra.lib.base.utils.MaterialDialogUtils;
import com.galmetra.lib.base.utils.StringFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class EndlessCommentReplyActivity extends BaseMVPActivity<EndlessCommentReplyPresenter> implements EndlessCommentReplyView {

    @BindView(R.id.tvEndlessCommentReplyTitle)
    TextView tvEndlessCommentReplyTitle;
    @BindView(R.id.refreshEndlessCommentReply)
    SmartRefreshLayout refreshEndlessCommentReply;
    @BindView(R.id.rvEndlessCommentReply)
    RecyclerView rvEndlessCommentReply;

    private EndlessCommentReplyAdapter replyAdapter;
    /**
     * Passed to the adapter's constructor and only mutated in place, never reassigned, so every
     * change is followed by notifyDataSetChanged.
     */
    private List<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean> replyList;
    private InputEditPopup inputEditPopup;
    private HeaderViewHolder headerViewHolder;
    /**
     * Page last requested: reset to 1 on refresh and incremented on load-more;
     * showReplyCommentList reads it to decide whether to clear the list.
     */
    private int pageNo = 1;
    /**
     * The comment being viewed, read from the intent. Its reply total is adjusted locally on add
     * and delete, and it is returned to the caller in finish.
     */
    private CommentInfoBean.CommentListBean bean;

    @Override
    protected EndlessCommentReplyPresenter initPresenter() {
        return new EndlessCommentReplyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.endless_comment_reply_act);
        ButterKnife.bind(this);

        // bean is read by nearly every later step, including the header, the list, the listeners
        // and finish.
        bean = (CommentInfoBean.CommentListBean) getIntent().getSerializableExtra("CommentListBean");
        initFinishBtn(R.id.return_btn);

        // The title and the header count use the same format string and the same reply total, so
        // both are redrawn together whenever the total changes.
        tvEndlessCommentReplyTitle.setText(
                ResourcesUtils.getString(R.string.comment_reply_with_count, bean.getAllReplyList().getReplyTotal()));
        // 初始化评论回复列表
        replyList = new ArrayList<>();
        replyAdapter = new EndlessCommentReplyAdapter(replyList, bean.getCommentId());
        rvEndlessCommentReply.setLayoutManager(new LinearLayoutManager(this));
        rvEndlessCommentReply.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(1), this));
        rvEndlessCommentReply.setAdapter(replyAdapter);

        // The header is inflated without a parent and added to the adapter as a header view;
        // HeaderViewHolder then binds its five views from this root.
        View rootView = View.inflate(this, R.layout.endless_comment_reply_header_layout, null);
        replyAdapter.addHeaderView(rootView);
        headerViewHolder = new HeaderViewHolder(rootView);
        ImageLoader.setHeadRoundImageView(headerViewHolder.ivEndlessCommentReplyHeaderAvatar, bean.getCommentUserPic(),
                this);
        headerViewHolder.tvEndlessCommentReplyHeaderNickname.setText(bean.getCommentUserName());
        headerViewHolder.tvEndlessCommentReplyHeaderTime.setText(bean.getBeforeTime());
        headerViewHolder.tvEndlessCommentReplyHeader.setText(bean.getComment());
        headerViewHolder.tvEndlessCommentReplyCount.setText(
                ResourcesUtils.getString(R.string.comment_reply_with_count, bean.getAllReplyList().getReplyTotal()));

        // The replies carried in the intent are shown at once. The autoRefresh at the end of
        // onCreate requests page 1, and because pageNo is 1, its result clears and replaces them.
        replyList.clear();
        replyList.addAll(bean.getAllReplyList().getReplyList());
        replyAdapter.notifyDataSetChanged();

        // The clicked reply is looked up in replyList by position. Replies whose createBy equals
        // MainApplication.getUserId_2() get a sheet offering reply or delete; other replies open
        // the reply input directly.
        replyAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean item = replyList.get(position);
            if (item.getCreateBy().equals(MainApplication.getUserId_2())) {
                // 选择回复和删除
                chooseDeleteOrReply(new BottomActionSheetPopup.OnActionClickListener() {
                    @Override
                    public void onActionClick(String action, int index) {
                        switch (action) {
                            // The action strings must match the labels added in
                            // chooseDeleteOrReply. The first label replies to this reply, with the
                            // hint "@" plus its author's name.
                            case "\u56de\u590d":
                                showInputEditPopup("@" + item.getCreateUserName(), bean.getCommentId(),
                                        item.getCreateBy(), item.getReplyId());
                                break;
                            // The second label asks for confirmation. Only the positive button
                            // calls deleteComment with this reply's id; the list itself is edited
                            // only in deleteCommentReplyItem.
                            case "\u5220\u9664":
                                new MaterialDialogUtils(mContext)
                                        .message(R.string.ugc_audio_micro_make_delete_picture_confirm)
                                        .positiveButton(StringFormatUtils.formatColorCharSequence(R.string.app_ok,
                                                R.color.red_remind),
                                                (dialog, which) -> mPresenter.deleteComment(item.getReplyId()))
                                        .negativeButton(StringFormatUtils.formatColorCharSequence(R.string.app_cancel,
                                                R.color.gray_9))
                                        .show();
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                showInputEditPopup("@" + item.getCreateUserName(), bean.getCommentId(), item.getCreateBy(),
                        item.getReplyId());
            }
        });

        refreshEndlessCommentReply.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 1, so its result replaces the list.
                pageNo = 1;
                mPresenter.getMoreReplyCommentList(pageNo, bean.getCommentId());
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo is advanced before the request, so the result is appended. For example,
                // after pages 1 and 2 have loaded, the next load-more asks for page 3.
                pageNo++;
                mPresenter.getMoreReplyCommentList(pageNo, bean.getCommentId());
            }
        });
        // Triggers onRefresh, so page 1 is requested as soon as the screen opens.
        refreshEndlessCommentReply.autoRefresh();
    }

    @OnClick(R.id.flEndlessCommentReplyEdit)
    public void onViewClicked() {
        showInputEditPopup(ResourcesUtils.getString(R.string.comment_hint2), bean.getCommentId(),
                bean.getCommentUserId(), bean.getCommentId());
    }

    @Override
    public void showReplyCommentList(CommentInfoBean.CommentListBean.AllReplyListBean bean) {
        // 满一页（20条）时才可能还有更多数据
        boolean hasMore = bean.getReplyList() != null && bean.getReplyList().size() == 20;
        refreshEndlessCommentReply.setEnableLoadMore(hasMore);
        // A page-1 result replaces the list and ends the refresh; later pages only end the
        // load-more state before their items are appended.
        if (pageNo == 1) {
            replyList.clear();
            refreshEndlessCommentReply.finishRefresh();
        } else {
            if (hasMore) {
                refreshEndlessCommentReply.finishLoadMore();
            } else {
                refreshEndlessCommentReply.finishLoadMoreWithNoMoreData();
            }
        }
        if (bean.getReplyList() != null) {
            replyList.addAll(bean.getReplyList());
        }
        replyAdapter.notifyDataSetChanged();
    }

    @Override
    public void addCommentReplyItem(CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean bean) {
        // The total is changed locally by one rather than refetched; e.g. 5 becomes 6, and both
        // count labels are redrawn with it.
        this.bean.getAllReplyList().setReplyTotal(this.bean.getAllReplyList().getReplyTotal() + 1);
        tvEndlessCommentReplyTitle.setText(
                ResourcesUtils.getString(R.string.comment_reply_with_count, this.bean.getAllReplyList().getReplyTotal()));
        headerViewHolder.tvEndlessCommentReplyCount.setText(
                ResourcesUtils.getString(R.string.comment_reply_with_count, this.bean.getAllReplyList().getReplyTotal()));
        // The new reply is inserted at the top of the list, and the list scrolls there.
        replyList.add(0, bean);
        replyAdapter.notifyDataSetChanged();
        rvEndlessCommentReply.smoothScrollToPosition(0);

    }

    @Override
    public void deleteCommentReplyItem(String replyId) {
        // Same local bookkeeping as for an added reply, but one lower; e.g. 6 becomes 5.
        this.bean.getAllReplyList().setReplyTotal(this.bean.getAllReplyList().getReplyTotal() - 1);
        tvEndlessCommentReplyTitle.setText(
                ResourcesUtils.getString(R.string.comment_reply_with_count, this.bean.getAllReplyList().getReplyTotal()));
        headerViewHolder.tvEndlessCommentReplyCount.setText(
                ResourcesUtils.getString(R.string.comment_reply_with_count, this.bean.getAllReplyList().getReplyTotal()));

        // Only the first reply with a matching id is removed. The break ends the loop right after
        // remove, so the iterator is not advanced over the changed list.
        for (CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean bean : replyList) {
            if (replyId.equals(bean.getReplyId())) {
                replyList.remove(bean);
                break;
            }
        }
        replyAdapter.notifyDataSetChanged();
    }

    /**
     * 显示评论弹窗
     *
     * @param replyCommentId 回复ID（第一级为评论ID，第二级为回复ID）
     */
    private void showInputEditPopup(String hint, String commentId, String replyUserId, String replyCommentId) {
        // A single popup is created lazily and reused for every reply target.
        if (inputEditPopup == null) {
            inputEditPopup = new InputEditPopup(this);
        }
        inputEditPopup.setInputEditHint(hint);
        // The listener is replaced on each call, so a submit always uses the commentId,
        // replyUserId and replyCommentId captured by the latest call.
        inputEditPopup.setSubmitCommentListener(new InputEditPopup.SubmitCommentListener() {
            @Override
            public void onSubmitComment(CharSequence content) {
                // Empty content is ignored and nothing is sent; contentId always comes from the
                // viewed comment.
                if (StringUtils.isEmpty(content)) {
                    return;
                }
                mPresenter.saveComment(bean.getContentId(), content.toString(), commentId, replyUserId, replyCommentId);
            }
        });
        inputEditPopup.showPopupWindow();
    }

    /**
     * Builds a two-item sheet with the second item in red. The listener receives the chosen label
     * as action, which is what the switch in onCreate matches on.
     */
    private void chooseDeleteOrReply(BottomActionSheetPopup.OnActionClickListener l) {
        BottomActionSheetPopup.Builder builder = new BottomActionSheetPopup.Builder(this);
        BottomActionSheetPopup popupWindow = builder.addItem("\u56de\u590d").addItem("\u5220\u9664", Color.parseColor("#ff0000"))
                .setOnActionClickListener(l).build();
        popupWindow.showPopupWindow();
    }

    @Override
    public void finish() {
        // The edited replyList is written back into bean, and setResult runs before super.finish
        // so the caller receives the updated comment under the original extra key.
        bean.getAllReplyList().setReplyList(replyList);
        setResult(RESULT_OK, getIntent().putExtra("CommentListBean", bean));
        super.finish();
    }

    /**
     * Holds the header row's views; its constructor binds them from the inflated header root
     * through ButterKnife.
     */
    static class HeaderViewHolder {
        @BindView(R.id.ivEndlessCommentReplyHeaderAvatar)
        ImageView ivEndlessCommentReplyHeaderAvatar;
        @BindView(R.id.tvEndlessCommentReplyHeaderNickname)
        TextView tvEndlessCommentReplyHeaderNickname;
        @BindView(R.id.tvEndlessCommentReplyHeaderTime)
        TextView tvEndlessCommentReplyHeaderTime;
        @BindView(R.id.tvEndlessCommentReplyHeader)
        TextView tvEndlessCommentReplyHeader;
        @BindView(R.id.tvEndlessCommentReplyCount)
        TextView tvEndlessCommentReplyCount;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
