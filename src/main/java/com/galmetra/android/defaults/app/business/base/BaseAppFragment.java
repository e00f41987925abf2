/*
 * Gives fragments a host context taken on attach, one progress dialog built lazily and reused
 * across show and hide calls, and toast-based error display. onDetach hides the dialog and drops
 * it, so the next attach builds a new one on the new activity. showErrorMessage hides any progress
 * first, then shows the error's cause, or a generic request-failed text when there is no cause.
 */
package com.galmetra.android.defaults.app.business.base;

import android.content.Context;
import android.text.TextUtils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments: mContext is the host activity while attached; progress dialog,
 * toasts and error display as in BaseAppCompatActivity.
 */
public class BaseAppFragment extends SupportFragment {

    protected Context mContext;

    private TbcProgressBar mProgressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set again on each attach; the toasts in this class are shown with it.
        mContext = context;
    }

    @Override
    public void onDetach() {
        // The dialog is dismissed before it is dropped, so it is not left on screen over the
        // detached host.
        hideProgress();
        mProgressBar = null;
        super.onDetach();
    }

    public void showProgress() {
        // No dialog is built or shown while there is no activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Built on first use against the current activity, then reused until detach.
        if (mProgressBar == null) {
            mProgressBar = new TbcProgressBar.Builder().createOn(getActivity()).build();
        }
        if (!mProgressBar.isShowing()) {
            mProgressBar.show();
        }
    }

    public void hideProgress() {
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
    }

    public void showToast(String message) {
        ActivityUtils.showShortToast(mContext, message);
    }

    public void showErrorMessage(AppErrorInfo errorInfo) {
        hideProgress();
        String cause = errorInfo == null ? null : errorInfo.getCause();
        // An error with neither a cause nor an error code shows nothing. A null errorInfo does not
        // return here, so it gets the generic text.
        if (errorInfo != null && TextUtils.isEmpty(cause) && TextUtils.isEmpty(errorInfo.getErrorCode())) {
            return;
        }
        if (TextUtils.isEmpty(cause)) {
            ActivityUtils.showShortToast(mContext, R.string.appui_request_failed);
        } else {
            showToast(cause);
        }
    }
}
