/*
 * Runs the two network calls of the VIP detail page and reports each outcome to the presenter.
 * Both calls go through RxJavaUtil's scheduler-and-error transformer, and their subscriptions are
 * collected in one CompositeSubscription so detachModel can cancel any still pending. Errors are
 * converted to AppErrorInfo before the presenter's failure method is called.
 */
package com.galmetra.android.defaults.vip.detail;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.vip.api.VipCourseService;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class VipCourseDetailModel extends BaseMVPModel {
    /**
     * Once this composite is unsubscribed in detachModel, RxJava unsubscribes any subscription
     * added later straight away, so requests started after detach are cancelled at once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private VipCourseDetailPresenter mPresenter;

    public VipCourseDetailModel(VipCourseDetailPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 获取详情页信息数据
     */
    public void getGoodsInfo(Map<String, String> params) {
        Subscription subscription = ServiceManager.getService(VipCourseService.class).getGoodsInfo(params)
                .compose(RxJavaUtil.<VipCourseDetailInfo>applySchedulersAndHandleError())
                .subscribe(new Subscriber<VipCourseDetailInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo throwableToAppErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // Only the cause text of the converted error is passed on, and the
                        // activity shows it as a toast.
                        mPresenter.getGoodsInfoFail(throwableToAppErrorInfo.getCause());
                    }

                    @Override
                    public void onNext(VipCourseDetailInfo vipCourseDetailInfo) {
                        if (vipCourseDetailInfo != null) {
                            mPresenter.getGoodsInfoSuccess(vipCourseDetailInfo);
                        } else {
                            // A null payload is reported as a failure with a fixed message, so the
                            // presenter still hides progress.
                            mPresenter.getGoodsInfoFail("数据异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }


    /**
     * 检查是否有权限浏览课程内容
     */
    public void checkUserCanLoadCourse(String courseId) {
        ElsService elsMobileService = ServiceManager.getService(ElsService.class);
        // The client info sent with the check carries the app version name and the fixed OS flag
        // "and".
        AppClientInfo clientInfo = new AppClientInfo();
        clientInfo.setClientVersion(AppInfoUtil.getVersionName());
        clientInfo.setOsFlag("and");
        Subscription subscription = elsMobileService.checkUserCanLoadCourseForMobile(courseId, clientInfo)
                .compose(RxJavaUtil.<ElsCourseVerification>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.getcheckUserCanLoadCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseVerification elsCourseVerification) {
                        // A null verification produces no presenter callback at all.
                        if (elsCourseVerification != null) {
                            mPresenter.getcheckUserCanLoadCourseSuccess(elsCourseVerification);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void detachModel() {
        super.detachModel();
        // The isUnsubscribed check stops a second detach from unsubscribing the composite again.
        if (null != mCompositeSubscription && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
