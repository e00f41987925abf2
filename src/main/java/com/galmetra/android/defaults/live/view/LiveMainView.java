package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * The main live screen; only whether the create button shows is set here.
 */
public interface LiveMainView extends BaseMVPView {

    /** false hides creating lives; null or true keep it. */
    void showCreateActivityBtn(Boolean hasRight);
}
