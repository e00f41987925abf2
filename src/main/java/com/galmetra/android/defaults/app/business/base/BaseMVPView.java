package com.galmetra.android.defaults.app.business.base;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * What every presenter may ask of its screen: a progress indicator, a toast and an error.
 */
public interface BaseMVPView {

    void showProgress();

    void hideProgress();

    void showToast(String message);

    /**
     * errorInfo may be null; the base screens then show a generic failure text.
     */
    void showErrorMessage(AppErrorInfo errorInfo);
}
