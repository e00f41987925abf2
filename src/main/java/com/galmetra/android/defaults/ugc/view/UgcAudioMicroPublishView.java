package com.galmetra.android.defaults.ugc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 音频微课发布界面
 */
public interface UgcAudioMicroPublishView extends BaseMVPView {

    /** 微课已保存并分享到同事圈 */
    void onPublishSuccess();
}
