/*
 * Presenter for the course classification screen. loadData shows progress and asks
 * ElsClassificationModel for the course categories. getElsClassificationSuccess and
 * getElsClassificationFailed end that request: both hide the progress, then either show the
 * ElsCategory data or the error. These methods call mView without a null check, so the view must
 * still be attached when they run.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.model.ElsClassificationModel;
import com.galmetra.android.defaults.els.view.ElsClassifitionView;

public class ElsClassifitionPresenter extends BaseMVPPresenter<ElsClassifitionView, ElsClassificationModel> {

    public ElsClassifitionPresenter(ElsClassifitionView view) {
        attachView(view);
    }

    @Override
    protected ElsClassificationModel initModel() {
        return new ElsClassificationModel(this);
    }

    public void loadData() {
        mView.showProgress();
        mModel.getCourseCategory();
    }

    public void getElsClassificationSuccess(ElsCategory elsCategory) {
        mView.hideProgress();
        mView.showElsCategoryData(elsCategory);
    }

    public void getElsClassificationFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
}
