/*
 * Presenter for the live home screen. isCanCreateActivity delegates to the LiveMainModel made in
 * initModel. The model then calls back the success or failure method, and each of those updates
 * the view.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.live.model.LiveMainModel;
import com.galmetra.android.defaults.live.view.LiveMainView;

public class LiveMainPresenter extends BaseMVPPresenter<LiveMainView, LiveMainModel> {

    public LiveMainPresenter(LiveMainView view) {
        attachView(view);
    }

    @Override
    protected LiveMainModel initModel() {
        return new LiveMainModel(this);
    }

    public void isCanCreateActivity(String userId, String corpCode) {
        mModel.isCanCreateActivity(userId, corpCode);
    }

    public void isCanCreateActivitySuccess(Boolean hasRight) {
        // The view decides from hasRight whether to show the create button.
        mView.showCreateActivityBtn(hasRight);
    }

    public void isCanCreateActivityFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }
}
