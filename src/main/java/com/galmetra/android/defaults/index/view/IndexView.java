/*
 * Contract the index screen's view implements so its presenter can show optional or forced update
 * dialogs and an ad popup and pass back the corp check and watermark results.
 */
package com.galmetra.android.defaults.index.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;

public interface IndexView extends BaseMVPView {
    void showUnforcedUpdateDialog(AppVersion appVersion);
    void showForceUpdateDialog(AppVersion appVersion);

    /**
     * @description 广告展示
     */
    void showAdPopUpInfo(AdWindowInfo adWindowInfo);

    void showCheckIsZoDZCorpSuccess(Boolean isZoDZCorp);

    void showGetWaterMark(Boolean enableWaterMark);

}
