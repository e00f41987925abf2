package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/** The upcoming tab; its list loads through its adapter. */
public interface LiveWillView extends BaseMVPView {
}
