/*
 * Methods a circle list screen implements so its list can be updated: loading pages, applying
 * deletes, likes, comments and rewards to one post, toggling the comment input, and showing the
 * coin balance and unread news. Post-level changes are given by list position, except post
 * deletion, which goes by post id.
 */
package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;

import java.util.List;

/**
 * 同事圈列表界面（同事圈、个人历史、话题详情）
 */
public interface CircleView extends BaseMVPView {

    /** 一页帖子；refresh 为第一页 */
    void showCircleList(List<WorkmateCircleItem> items, boolean refresh, boolean hasNext);

    /**
     * Goes by post id, unlike the position-based updates below.
     */
    void update2DeleteCircle(String circleId);

    void update2AddFavorite(int circlePosition, ColleagueComment favort);

    void update2DeleteFavort(int circlePosition, String favortId);

    void update2AddComment(int circlePosition, ColleagueComment comment);

    void update2DeleteComment(int circlePosition, String commentId);

    /** 显示或隐藏评论输入框 */
    void updateEditTextBodyVisible(int visibility, CommentConfig config);

    void update2Reward(int circlePosition, int rewardAmount);

    /** 可用金币 */
    void showCoinAmount(int coinAmount);

    /** 未读消息数与最新消息人头像 */
    void showNewsCount(WorkmateCircle workmateCircle);
}
