/*
 * Model for the video-player screen: it keeps the ElsVideoPlayerPresenter passed to its
 * constructor and provides detachModel and a loadScoInfoByScoId entry point for that presenter.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.els.presenter.ElsVideoPlayerPresenter;

public class ElsVideoPlayerModel extends BaseMVPModel {

    private ElsVideoPlayerPresenter mElsVideoPlayerPresenter;

    public ElsVideoPlayerModel(ElsVideoPlayerPresenter mElsVideoPlayerPresenter) {
        this.mElsVideoPlayerPresenter = mElsVideoPlayerPresenter;
    }

    @Override
    protected void detachModel() {

    }

    public void loadScoInfoByScoId(String scoId) {

    }
}
