/*
 * Turns each circle request into an Observable by calling DiscoverService through ServiceManager
 * and composing RxJavaUtil.applySchedulersAndHandleError; callers such as CirclePresenter
 * subscribe to the result. The one exception is getCanUseCoinAmountNow, which runs a Retrofit Call
 * synchronously and folds every failure into null. The class declares no fields of its own.
 */
package com.galmetra.android.defaults.dis.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.mc.comp.listview.Page;

import java.io.IOException;

import retrofit2.Response;
import rx.Observable;

/**
 * 同事圈的请求：帖子分页、删帖、赞、评论、金币与打赏
 */
public class CircleModel extends BaseMVPModel {

    /**
     * Looked up on every call rather than cached in a field, so each request uses whatever
     * instance ServiceManager returns at that moment.
     */
    private DiscoverService service() {
        return ServiceManager.getService(DiscoverService.class);
    }

    @SuppressWarnings("unchecked")
    public Observable<Page<WorkmateCircleItem>> listCircle(int pageNo, int pageSize, String createBy, String topicId) {
        // The Page object carries pageNo and pageSize into the request; createBy and topicId may
        // be null, as CirclePresenter's one-argument constructor passes them.
        return service().listColleagueMessage(new Page<WorkmateCircleItem>(pageNo, pageSize), createBy, topicId)
                .compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    @SuppressWarnings("unchecked")
    public Observable<WorkmateCircle> getNewsCount() {
        return service().getWorkmateCircle().compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    @SuppressWarnings("unchecked")
    public Observable<Boolean> deleteCircle(String messageId) {
        return service().deleteColleagueMessage(messageId).compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    @SuppressWarnings("unchecked")
    public Observable<ColleagueComment> addFavort(String messageId) {
        return service().agreeColleagueMessage(messageId).compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    @SuppressWarnings("unchecked")
    public Observable<Boolean> deleteFavort(String messageId, String favortId) {
        return service().cancelAgreeColleagueMessage(messageId, favortId)
                .compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    @SuppressWarnings("unchecked")
    public Observable<ColleagueComment> addComment(String messageId, String content, String replyUserId) {
        return service().commentColleagueMessage(messageId, content, replyUserId)
                .compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    @SuppressWarnings("unchecked")
    public Observable<Boolean> deleteComment(String commentId) {
        return service().deleteColleagueComment(commentId).compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    @SuppressWarnings("unchecked")
    public Observable<Integer> getCanUseCoinAmount() {
        return service().getCanUseCoinAmount().compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    /** Synchronous, for callers off the main thread; null when the request fails. */
    public Integer getCanUseCoinAmountNow() {
        try {
            // Uses getCallService and a plain Retrofit Call, because execute() blocks the calling
            // thread and returns the Response directly instead of an Observable.
            Response<ResponseModel<Integer>> response = ServiceManager.getCallService(DiscoverService.class)
                    .getCanUseCoinAmountCall().execute();
            ResponseModel<Integer> body = response.body();
            // A null body, as Retrofit gives for a non-2xx status, and a body whose isSuccess is
            // false both yield null, so callers cannot tell these apart from a network error.
            return body != null && body.isSuccess() ? body.getResult() : null;
        } catch (IOException | RuntimeException e) {
            // Catching RuntimeException as well as IOException keeps parse or setup failures from
            // reaching the caller; all of them become null.
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public Observable<Boolean> imReward(RewardInfo rewardInfo) {
        return service().imReward(rewardInfo).compose(RxJavaUtil.applySchedulersAndHandleError());
    }
}
