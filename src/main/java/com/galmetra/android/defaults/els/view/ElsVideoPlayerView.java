package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * The video player screen; it needs nothing beyond the base view.
 */
public interface ElsVideoPlayerView extends BaseMVPView {
}
