/*
 * Presenter for the index screen that passes requests to an IndexModel and shows results on an
 * IndexView. Most request methods only delegate to mModel, and the matching Success and Failed
 * methods forward a result to mView. The model is built with this presenter as its argument. Ad
 * pop-up info is handled here instead: the presenter subscribes to the model's observable itself
 * and keeps the subscription in mSubscription.
 */
package com.galmetra.android.defaults.index.precenter;

import android.content.Context;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.index.model.IndexModel;
import com.galmetra.android.defaults.index.view.IndexView;
import com.galmetra.android.defaults.me.util.VersionUtil;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * IndexPresenter
 * <p/>
 * Model和View交互并负责业务逻辑
 * <p/>
 */
public class IndexPresenter extends BaseMVPPresenter<IndexView, IndexModel> {

    public IndexPresenter(IndexView view) {
        attachView(view);
    }

    @Override
    protected IndexModel initModel() {
        // Passes this presenter to the model, so the model holds a reference back to it.
        return new IndexModel(this);
    }


    /**
     * 查询线上最新版本
     */
    public void getAppLatestVersionInfo(Context context) {
        mModel.getAppLatestVersionInfo();
    }

    public void getLatestVersionInfoSuccess(boolean isForce, AppVersion newApp) {
        // A null newApp shows no dialog at all.
        if (null != newApp) {
            // A dialog appears only when VersionUtil reports an update from the installed version
            // name to the server's version; isForce then picks the forced or the unforced dialog.
            if (VersionUtil.checkHasUpdate(AppInfoUtil.getVersionName(), newApp.getVersion())) {
                if (isForce) {
                    mView.showForceUpdateDialog(newApp);
                } else {
                    mView.showUnforcedUpdateDialog(newApp);
                }
            }
        }
    }

    public void getLatestVersionInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    public void checkIsZoDZCorp() {
        mModel.checkIsZoDZCorp();
    }

    public void checkIsZoDZCorpSuccess(Boolean result) {
        mView.showCheckIsZoDZCorpSuccess(result);
    }

    public void getEnableWaterMark() {
        mModel.getEnableWaterMark();
    }

    public void getEnableWaterMarkSuccess(Boolean result) {
        mView.showGetWaterMark(result);
    }

    public void getAdListPopUpInfo() {
        Observable<ResponseModel<List<AdWindowInfo>>> adListPopUpInfo = mModel.getAdListPopUpInfo();
        // The shared transformer applies schedulers and error handling; the subscription is stored
        // in slot 1 of mSubscription.
        mSubscription[1]  = adListPopUpInfo.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<AdWindowInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is turned into an AppErrorInfo before display, and nothing is
                        // shown when no view is attached.
                        if (mView != null)
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<AdWindowInfo> adWindowInfos) {
                        // Only the first entry is shown, so a list of three ads shows ads.get(0);
                        // an empty or absent list shows no pop-up.
                        if (ListUtil.isNotEmptyList(adWindowInfos)) {
                            mView.showAdPopUpInfo(adWindowInfos.get(0));
                        }
                    }
                });
    }

    public void isShowEndless() {
        mModel.isShowEndless();
    }
}
