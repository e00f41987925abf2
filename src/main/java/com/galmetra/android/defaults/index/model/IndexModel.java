/*
 * Runs the index screen's network requests and reports results to the IndexPresenter given at
 * construction. Each request method fetches a service from ServiceManager, applies RxJavaUtil's
 * schedulers and error handling, and subscribes with an observer that calls back into the
 * presenter. isShowEndless instead writes its result to shared preferences, and getAdListPopUpInfo
 * hands the unsubscribed Observable back to its caller. Subscriptions are kept in fields so that
 * detachModel can cancel them once the screen goes away.
 */
package com.galmetra.android.defaults.index.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.home.api.HomeService;
import com.galmetra.android.defaults.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class IndexModel extends BaseMVPModel {

    private Subscription mAppLatestVersionInfoSubscription;

    /**
     * Receives the request results; it is set only in the constructor.
     */
    private IndexPresenter mIndexPresenter;

    private Subscription mUnReadCountAndLastFaceSubscription;
    private Subscription mShowEndlessSubscription;

    public IndexModel(IndexPresenter indexPresenter) {
        this.mIndexPresenter = indexPresenter;
    }

    @Override
    protected void detachModel() {
        // The base class cleanup runs first. The checks below skip a subscription that is null
        // because its request never started, or one that has already ended.
        super.detachModel();
        if (mAppLatestVersionInfoSubscription != null
                && !mAppLatestVersionInfoSubscription.isUnsubscribed()) {
            mAppLatestVersionInfoSubscription.unsubscribe();
        }
        if (mUnReadCountAndLastFaceSubscription != null
                && !mUnReadCountAndLastFaceSubscription.isUnsubscribed()) {
            mUnReadCountAndLastFaceSubscription.unsubscribe();
        }
        // Cancelling here means a late answer can no longer write the preference after detach.
        if (mShowEndlessSubscription != null
                && !mShowEndlessSubscription.isUnsubscribed()) {
            mShowEndlessSubscription.unsubscribe();
        }

    }

    /**
     * 检查app最新版本
     */
    public void getAppLatestVersionInfo() {
        // Sends a fixed client identifier, the platform name and the installed version name.
        String versionName = AppInfoUtil.getVersionName();
        mAppLatestVersionInfoSubscription = ServiceManager.getService(UcService.class)
                .getLatestAppVersion("changjiu", "Android", versionName)
                .compose(RxJavaUtil.<AppVersion>applySchedulersAndHandleError())
                .subscribe(new Observer<AppVersion>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are mapped to an AppErrorInfo before the presenter sees them.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mIndexPresenter.getLatestVersionInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(AppVersion appVersion) {
                        // A null body is dropped silently; otherwise the force-upgrade flag is
                        // passed alongside the whole AppVersion.
                        if (appVersion != null) {
                            mIndexPresenter.getLatestVersionInfoSuccess(appVersion.getForceUpgrade(), appVersion);
                        }
                    }
                });
    }


    /**
     * 查询当前企业是否是ZoDZ企业
     */
    public void checkIsZoDZCorp() {
        // Stores into the inherited mSubscription, the same field getEnableWaterMark writes, so
        // whichever call runs later holds the reference.
        mSubscription = ServiceManager.getService(HomeService.class)
                .checkIsZoDZCorp()
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are swallowed, so the presenter hears only about a successful answer.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean state) {
                        mIndexPresenter.checkIsZoDZCorpSuccess(state);
                    }
                });
    }



    public void getEnableWaterMark() {
        mSubscription = ServiceManager.getService(HomeService.class)
                .getEnableWaterMark()
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onCompleted() {

                    }

                    // As with checkIsZoDZCorp, a failure reaches no one.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean enable) {
                        mIndexPresenter.getEnableWaterMarkSuccess(enable);
                    }
                });
    }

    /**
     * Returns the raw service Observable with no schedulers or subscription applied. The caller
     * must compose and subscribe it, and owns cancelling it.
     */
    public Observable<ResponseModel<List<AdWindowInfo>>> getAdListPopUpInfo() {
        return ServiceManager.getService(UcService.class).getAdListPopUpInfo();
    }


    public void isShowEndless() {
        mShowEndlessSubscription = ServiceManager.getService(DiscoverService.class)
                .isShowEndless()
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {


                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean isShowEndless) {
                        // The flag is saved under the key is_show_endless instead of being sent to
                        // the presenter, and a failure leaves any stored value unchanged.
                        TbcSharedpreferences.save("is_show_endless", isShowEndless);
                    }
                });
    }


}
