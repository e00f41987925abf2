/*
 * Unlike CircleModel, this model subscribes to its own requests and pushes each result straight to
 * the DiscoverMainPresenter it was built with. Each of the four loaders composes
 * RxJavaUtil.applySchedulersAndHandleError, subscribes, and adds the Subscription to one
 * CompositeSubscription, and detachModel clears that set so pending requests are unsubscribed. The
 * circle-summary and banner loaders drop errors silently, while the rank and audio-address loaders
 * report them through the presenter's Failed methods.
 */
package com.galmetra.android.defaults.dis.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.presenter.DiscoverMainPresenter;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 发现页的请求：同事圈消息、轮播图、排行榜、微听力地址
 */
public class DiscoverMainModel extends BaseMVPModel {

    /**
     * Held for the model's whole life; every onNext, and every error that is reported, calls back
     * into it.
     */
    private final DiscoverMainPresenter mPresenter;
    /**
     * Collects every request's Subscription through add, so that detachModel can cancel them all
     * together.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public DiscoverMainModel(DiscoverMainPresenter presenter) {
        this.mPresenter = presenter;
    }

    private DiscoverService service() {
        return ServiceManager.getService(DiscoverService.class);
    }

    @SuppressWarnings("unchecked")
    public void getWorkmateCircle() {
        add(service().getWorkmateCircle().compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<WorkmateCircle>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored here, so on failure getWorkmateCircleSuccess is simply
                    // not called.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(WorkmateCircle workmateCircle) {
                        mPresenter.getWorkmateCircleSuccess(workmateCircle);
                    }
                }));
    }

    @SuppressWarnings("unchecked")
    public void getDiscoveryInfos() {
        add(service().getDiscoveryInfos().compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<PopularizeInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // As above, a failed banner request produces no presenter call.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<PopularizeInfo> popularizeList) {
                        mPresenter.getDiscoveryInfosSuccess(popularizeList);
                    }
                }));
    }

    @SuppressWarnings("unchecked")
    public void getTopThreeRanksByType() {
        add(service().getTopThreeRanksByType().compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<RankList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ThrowableUtil turns the Throwable into the app's error info before it is
                        // passed to the presenter.
                        mPresenter.getTopThreeRanksByTypeFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<RankList> rankList) {
                        mPresenter.getTopThreeRanksByTypeSuccess(rankList);
                    }
                }));
    }

    @SuppressWarnings("unchecked")
    public void getXmlyUrl() {
        add(service().getXmlyUrl().compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.getXmlyUrlFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(String url) {
                        mPresenter.getXmlyUrlSuccess(url);
                    }
                }));
    }

    private void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    protected void detachModel() {
        // Uses clear rather than unsubscribe: it cancels and drops the current subscriptions but
        // leaves the CompositeSubscription usable, so requests started after this are still
        // tracked. An unsubscribed composite would instead cancel every later add at once.
        mSubscriptions.clear();
        // The subscriptions are cleared first, and then the base class finishes its own detach.
        super.detachModel();
    }
}
