package com.galmetra.android.defaults.index.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 快速模式首页View（考试、直播入口）
 */
public interface FastModeIndexView extends BaseMVPView {
}
