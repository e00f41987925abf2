/*
 * Presenter for the video player screen that attaches the view and passes a sco id to
 * ElsVideoPlayerModel to load that sco's information; it shows no progress and defines no result
 * callbacks.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.els.model.ElsVideoPlayerModel;
import com.galmetra.android.defaults.els.view.ElsVideoPlayerView;

public class ElsVideoPlayerPresenter extends BaseMVPPresenter<ElsVideoPlayerView, ElsVideoPlayerModel> {

    public ElsVideoPlayerPresenter(ElsVideoPlayerView elsVideoPlayView) {
        attachView(elsVideoPlayView);
    }

    @Override
    protected ElsVideoPlayerModel initModel() {
        return new ElsVideoPlayerModel(this);
    }

    public void loadData(String scoId) {
        mModel.loadScoInfoByScoId(scoId);
    }
}
