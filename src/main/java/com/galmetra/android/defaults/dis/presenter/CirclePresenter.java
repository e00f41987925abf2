/*
 * Drives the colleague-circle list: each action calls one CircleModel request, subscribes, and on
 * success tells the CircleView what changed, while most failures go to showErrorMessage.
 * Subscriptions are kept at fixed SLOT_ indexes in the inherited mSubscription array. pageNo and
 * the cached coin balance are the only mutable fields; pageNo moves only after a page arrives. The
 * createBy and topicId filters are fixed at construction and sent with every page request.
 */
package com.galmetra.android.defaults.dis.presenter;

import android.os.Handler;
import android.view.View;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.model.CircleModel;
import com.galmetra.android.defaults.dis.view.CircleView;
import com.galmetra.android.mc.comp.listview.Page;

import rx.Observer;

/**
 * 同事圈列表的操作：分页加载（全部、某人的、某话题的帖子）、删帖、赞、评论与回复、金币与打赏
 */
public class CirclePresenter<T extends WorkmateCircleItem> extends BaseMVPPresenter<CircleView, CircleModel> {

    public static final int PAGE_SIZE = 10;

    /**
     * Indexes into the inherited mSubscription array. A new request of the same kind stores its
     * Subscription over the one already in its slot. Like and unlike share one slot, and comment
     * and delete-comment share another.
     */
    private static final int SLOT_LIST = 0;
    private static final int SLOT_DELETE = 1;
    private static final int SLOT_FAVORT = 2;
    private static final int SLOT_COMMENT = 3;
    private static final int SLOT_COIN = 4;
    private static final int SLOT_REWARD = 5;
    private static final int SLOT_NEWS = 6;

    private final String createBy;
    private final String topicId;
    /**
     * The last page loaded successfully; it starts at 1, so a first non-refresh load asks for page
     * 2.
     */
    private int pageNo = 1;
    /** The user's coins as last read from the server. */
    private volatile int canUseCoinAmount;

    public CirclePresenter(CircleView view) {
        // No author or topic filter: both are passed as null.
        this(view, null, null);
    }

    /** createBy: only this user's posts; topicId: only this topic's posts. */
    public CirclePresenter(CircleView view, String createBy, String topicId) {
        this.createBy = createBy;
        this.topicId = topicId;
        attachView(view);
    }

    @Override
    protected CircleModel initModel() {
        return new CircleModel();
    }

    /** refresh loads page 1 again; otherwise the page after the last one loaded. */
    public void loadData(final boolean refresh) {
        // For example, once pages 1 to 3 have loaded, pageNo is 3 and loadData(false) asks for
        // page 4, while loadData(true) asks for page 1 whatever pageNo is.
        final int page = refresh ? 1 : pageNo + 1;
        mSubscription[SLOT_LIST] = mModel.listCircle(page, PAGE_SIZE, createBy, topicId)
                .subscribe(new Observer<Page<WorkmateCircleItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        // The view still gets a null list with hasMore true. pageNo is untouched
                        // on error, so the next loadData(false) requests the same page again.
                        mView.showCircleList(null, refresh, true);
                    }

                    @Override
                    public void onNext(Page<WorkmateCircleItem> result) {
                        // pageNo advances only here, after a page arrives, so a refresh resets it
                        // to 1 and a failed load never skips a page.
                        pageNo = page;
                        // A null result is passed on as a null list with hasMore false.
                        mView.showCircleList(result == null ? null : result.getRows(), refresh,
                                result != null && result.isHasNext());
                    }
                });
    }

    /** The unread news count and the face of the latest colleague, for the list header. */
    public void getNewsCount() {
        mSubscription[SLOT_NEWS] = mModel.getNewsCount().subscribe(new Observer<WorkmateCircle>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(WorkmateCircle workmateCircle) {
                if (workmateCircle != null) {
                    mView.showNewsCount(workmateCircle);
                }
            }
        });
    }

    public void deleteCircle(final String circleId) {
        mSubscription[SLOT_DELETE] = mModel.deleteCircle(circleId).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Boolean deleted) {
                // If the server returns null or false, the list stays as it is and no error is
                // shown.
                if (Boolean.TRUE.equals(deleted)) {
                    mView.update2DeleteCircle(circleId);
                }
            }
        });
    }

    public void addFavort(T circleItem, final int circlePosition) {
        // circleItem is read only for its messageId; the position is captured so the returned like
        // goes to the matching row in update2AddFavorite.
        mSubscription[SLOT_FAVORT] = mModel.addFavort(circleItem.getMessageId()).subscribe(new Observer<ColleagueComment>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(ColleagueComment favort) {
                mView.update2AddFavorite(circlePosition, favort);
            }
        });
    }

    public void deleteFavort(T circleItem, final int circlePosition, final String favortId) {
        // Shares SLOT_FAVORT with addFavort, so whichever of the two ran last owns that slot.
        mSubscription[SLOT_FAVORT] = mModel.deleteFavort(circleItem.getMessageId(), favortId).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Boolean done) {
                if (Boolean.TRUE.equals(done)) {
                    mView.update2DeleteFavort(circlePosition, favortId);
                }
            }
        });
    }

    /** A public comment on config.messageId, or, for a REPLY, an answer to config.replyUser. */
    public void addComment(String content, final CommentConfig config) {
        // Only a REPLY with a replyUser sends the replied-to author's createBy; a PUBLIC comment,
        // or a REPLY whose replyUser is null, sends null.
        String replyUserId = config.commentType == CommentConfig.Type.REPLY && config.replyUser != null
                ? config.replyUser.getCreateBy() : null;
        mSubscription[SLOT_COMMENT] = mModel.addComment(config.messageId, content, replyUserId)
                .subscribe(new Observer<ColleagueComment>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ColleagueComment comment) {
                        mView.update2AddComment(config.circlePosition, comment);
                        // After the new comment is added to the list, the input box is hidden and
                        // given a null config.
                        mView.updateEditTextBodyVisible(View.GONE, null);
                    }
                });
    }

    public void deleteComment(final int circlePosition, final String commentId) {
        // Shares SLOT_COMMENT with addComment; the view is told only when the server answers TRUE.
        mSubscription[SLOT_COMMENT] = mModel.deleteComment(commentId).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Boolean done) {
                if (Boolean.TRUE.equals(done)) {
                    mView.update2DeleteComment(circlePosition, commentId);
                }
            }
        });
    }

    public void showEditTextBody(CommentConfig config) {
        mView.updateEditTextBodyVisible(View.VISIBLE, config);
    }

    /** Reads the user's coins; the screen gets them through showCoinAmount. */
    public void getUserScoreInfo() {
        mSubscription[SLOT_COIN] = mModel.getCanUseCoinAmount().subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            // On failure the cached balance keeps its last value and showCoinAmount is not called.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer amount) {
                // A null amount is stored as 0 before the view is told.
                canUseCoinAmount = amount == null ? 0 : amount;
                mView.showCoinAmount(canUseCoinAmount);
            }
        });
    }

    /** The coins as last read. */
    public int getCanUseCoinAmount() {
        // Makes no request: it returns whatever getUserScoreInfo, getCanUseCoinAmount(Handler) or
        // imReward last left in the field.
        return canUseCoinAmount;
    }

    /**
     * Reads the coins now (blocking: call it off the main thread) and sends them to the handler as
     * the message's what; on a failed request the last known amount is kept and sent.
     */
    public int getCanUseCoinAmount(Handler handler) {
        Integer amount = mModel.getCanUseCoinAmountNow();
        if (amount != null) {
            // This write can happen off the main thread, and the field being volatile makes it
            // visible to readers on other threads.
            canUseCoinAmount = amount;
        }
        // With a balance of 250 coins, the handler receives a message whose what is 250; a null
        // handler only skips the send.
        if (handler != null) {
            handler.sendEmptyMessage(canUseCoinAmount);
        }
        return canUseCoinAmount;
    }

    public void imReward(final RewardInfo rewardInfo, final int circlePosition) {
        mSubscription[SLOT_REWARD] = mModel.imReward(rewardInfo).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Boolean done) {
                // A null or false answer changes neither the balance nor the view.
                if (Boolean.TRUE.equals(done)) {
                    // The cached balance is lowered locally instead of being read again, so 100
                    // coins and a reward of 30 leave 70.
                    canUseCoinAmount -= rewardInfo.getRewardAmount();
                    mView.update2Reward(circlePosition, rewardInfo.getRewardAmount());
                }
            }
        });
    }
}
