package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.live.view.LiveBroadcastView;

/**
 * Presenter of the tab; the tab's list loads through its own adapter, so there is no model.
 */
public class LiveBroadcastPresenter extends BaseMVPPresenter<LiveBroadcastView, BaseMVPModel> {

    public LiveBroadcastPresenter(LiveBroadcastView view) {
        attachView(view);
    }

    @Override
    protected BaseMVPModel initModel() {
        // Null on purpose; anything added here that calls the model must build one first.
        return null;
    }
}
