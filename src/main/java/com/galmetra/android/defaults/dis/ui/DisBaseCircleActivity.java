/*
 * Shared base of the circle post lists. onCreate binds the views and wires pull-to-refresh to
 * loadData(true), load-more to loadData(false) and the send button to addComment. A subclass
 * creates its adapter after super.onCreate and then calls loadCircle. mItems holds every loaded
 * post, and circlePosition in each update2 callback indexes into it. Those callbacks edit the item
 * in place and redraw the whole list.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.util.CommonUtils;
import com.galmetra.android.defaults.dis.view.CircleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 同事圈帖子列表界面的公共部分（同事圈、个人历史、话题详情）：分页刷新、评论输入框，以及赞、评论、删除、打赏后更新列表
 */
public abstract class DisBaseCircleActivity extends BaseMVPActivity<CirclePresenter<WorkmateCircleItem>> implements CircleView {

    /**
     * Protected so subclasses can set the title, the right-hand action and extra list behaviour
     * after super.onCreate.
     */
    protected TextView mTitleTv;
    protected TextView mTitleRightTv;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    private View mEditBody;
    private EditText mCommentEdit;
    /**
     * The target of the comment being written. It is set and cleared only through
     * updateEditTextBodyVisible and read by the send button.
     */
    private CommentConfig mCommentConfig;
    /**
     * Posts in display order. It is cleared on refresh and appended to on load more.
     */
    protected final List<WorkmateCircleItem> mItems = new ArrayList<>();

    /** The list adapter, already given mItems. */
    protected abstract BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> getCircleAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_circle_list_activity);
        mTitleTv = findViewById(R.id.dis_circle_title_tv);
        mTitleRightTv = findViewById(R.id.dis_circle_title_right);
        mRefreshLayout = findViewById(R.id.dis_circle_refresh);
        mRecyclerView = findViewById(R.id.dis_circle_recycler);
        mEditBody = findViewById(R.id.dis_edit_body);
        mCommentEdit = findViewById(R.id.dis_circle_edit);
        initFinishBtn(R.id.dis_circle_title_back);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // true asks for the list from the start.
                mPresenter.loadData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // false asks for the next page after the items already held.
                mPresenter.loadData(false);
            }
        });
        findViewById(R.id.dis_circle_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input counts as empty and shows the hint
                // as a toast.
                String content = mCommentEdit.getText().toString().trim();
                if (content.isEmpty()) {
                    ActivityUtils.showShortToast(DisBaseCircleActivity.this, R.string.dis_comment_hint);
                } else if (mCommentConfig != null) {
                    mPresenter.addComment(content, mCommentConfig);
                }
            }
        });
    }

    /** Sets the adapter up and loads page 1; subclasses call it once their own views are ready. */
    protected void loadCircle() {
        // The adapter is set here rather than in onCreate because subclasses create it after
        // super.onCreate, so getCircleAdapter returns null before then.
        mRecyclerView.setAdapter(getCircleAdapter());
        mPresenter.loadData(true);
    }

    @Override
    public void showCircleList(List<WorkmateCircleItem> items, boolean refresh, boolean hasNext) {
        // A refresh replaces the old posts, and each path ends only its own spinner.
        if (refresh) {
            mItems.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        // A null page still ends the spinner and updates the no-more flag.
        if (items != null) {
            mItems.addAll(items);
        }
        // When hasNext is false, load-more stops offering another page.
        mRefreshLayout.setNoMoreData(!hasNext);
        // The adapter always receives the whole accumulated list, not just the new page.
        getCircleAdapter().setDatas(mItems);
    }

    @Override
    public void update2DeleteCircle(String circleId) {
        // Every post with this id is removed. circleId must not be null, because equals is called
        // on it.
        Iterator<WorkmateCircleItem> it = mItems.iterator();
        while (it.hasNext()) {
            if (circleId.equals(it.next().getMessageId())) {
                it.remove();
            }
        }
        getCircleAdapter().notifyDataSetChanged();
    }

    @Override
    public void update2AddFavorite(int circlePosition, ColleagueComment favort) {
        WorkmateCircleItem item = item(circlePosition);
        if (item == null || favort == null) {
            return;
        }
        // A missing agree list is created and stored back on the item, so the new entry is kept.
        List<ColleagueComment> agrees = item.getImColleagueAgreeList() == null
                ? new ArrayList<ColleagueComment>() : item.getImColleagueAgreeList();
        agrees.add(favort);
        item.setImColleagueAgreeList(agrees);
        // Marks the current user as agreeing, which the adapter reads when it draws the post.
        item.setMyAgree(true);
        getCircleAdapter().notifyDataSetChanged();
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        WorkmateCircleItem item = item(circlePosition);
        if (item == null) {
            return;
        }
        if (item.getImColleagueAgreeList() != null) {
            Iterator<ColleagueComment> it = item.getImColleagueAgreeList().iterator();
            while (it.hasNext()) {
                String agreeId = it.next().getCommentId();
                // A null favortId removes no entry, but the flag below is still cleared.
                if (favortId != null && favortId.equals(agreeId)) {
                    it.remove();
                }
            }
        }
        item.setMyAgree(false);
        getCircleAdapter().notifyDataSetChanged();
    }

    @Override
    public void update2AddComment(int circlePosition, ColleagueComment comment) {
        WorkmateCircleItem item = item(circlePosition);
        if (item == null || comment == null) {
            return;
        }
        List<ColleagueComment> comments = item.getImColleagueCommentList() == null
                ? new ArrayList<ColleagueComment>() : item.getImColleagueCommentList();
        comments.add(comment);
        item.setImColleagueCommentList(comments);
        // Only the text is cleared; the box's visibility is left as it is.
        mCommentEdit.setText("");
        getCircleAdapter().notifyDataSetChanged();
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        WorkmateCircleItem item = item(circlePosition);
        // A post without a comment list has nothing to delete.
        if (item == null || item.getImColleagueCommentList() == null) {
            return;
        }
        Iterator<ColleagueComment> it = item.getImColleagueCommentList().iterator();
        while (it.hasNext()) {
            String nextId = it.next().getCommentId();
            if (commentId != null && commentId.equals(nextId)) {
                it.remove();
            }
        }
        getCircleAdapter().notifyDataSetChanged();
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig config) {
        mCommentConfig = config;
        mEditBody.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // A reply to a known user shows that user's nickname in the hint; any other case shows
            // the plain comment hint.
            if (config != null && config.commentType == CommentConfig.Type.REPLY && config.replyUser != null) {
                mCommentEdit.setHint(getString(R.string.dis_reply_hint, config.replyUser.getNickName()));
            } else {
                mCommentEdit.setHint(R.string.dis_comment_hint);
            }
            // Focus comes first so the keyboard opens for this field.
            mCommentEdit.requestFocus();
            CommonUtils.showSoftInput(this, mCommentEdit);
        } else {
            CommonUtils.hideSoftInput(this, mCommentEdit);
        }
    }

    @Override
    public void update2Reward(int circlePosition, int rewardAmount) {
        WorkmateCircleItem item = item(circlePosition);
        if (item == null) {
            return;
        }
        // Both counters treat null as 0. For example, null persons, null tip and a reward of 5
        // become 1 person and a tip of 5.
        item.setPersons((item.getPersons() == null ? 0 : item.getPersons()) + 1);
        item.setTipAmount((item.getTipAmount() == null ? 0 : item.getTipAmount()) + rewardAmount);
        getCircleAdapter().notifyDataSetChanged();
    }

    /**
     * Left empty here; a subclass can override it.
     */
    @Override
    public void showCoinAmount(int coinAmount) {
    }

    /**
     * Empty here; DisWorkCircleActivity overrides it to fill its header.
     */
    @Override
    public void showNewsCount(WorkmateCircle workmateCircle) {
    }

    @Override
    public void onBackPressedSupport() {
        // While the comment box is open, back only closes it and clears mCommentConfig.
        if (mEditBody.getVisibility() == View.VISIBLE) {
            updateEditTextBodyVisible(View.GONE, null);
        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * An out-of-range position gives null, so the callbacks ignore it. For example, with 3 posts,
     * position 3 gives null.
     */
    private WorkmateCircleItem item(int circlePosition) {
        return circlePosition >= 0 && circlePosition < mItems.size() ? mItems.get(circlePosition) : null;
    }
}
