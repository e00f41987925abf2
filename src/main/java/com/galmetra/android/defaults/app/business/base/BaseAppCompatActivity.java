package com.galmetra.android.defaults.app.business.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens. Setting the content view also binds the screen's ButterKnife views
 * and colours the status bar (setStatusBar, which screens may override). It offers a progress
 * dialog, toasts, error display and a finish button.
 */
public class BaseAppCompatActivity extends SupportActivity {

    protected Context mContext;

    private Unbinder mUnbinder;

    private TbcProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already non-null in anything that call reaches.
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        afterContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterContentView();
    }

    private void afterContentView() {
        // A second setContentView unbinds the old views before binding the new layout, so fields
        // never point at replaced views.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        mUnbinder = ButterKnife.bind(this);
        // The status bar is recoloured on every setContentView, after binding.
        setStatusBar();
    }

    /** Colours the status bar with the app colour; screens with their own look override it. */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, ResourcesUtils.getColor(R.color.appui_status_bar));
    }

    /** Makes the view with this id close the screen. */
    protected void initFinishBtn(@IdRes int finishBtnId) {
        initFinishBtn(findViewById(finishBtnId));
    }

    /** Makes the given view close the screen; a null view is ignored. */
    protected void initFinishBtn(View finishButton) {
        if (finishButton == null) {
            return;
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showProgress() {
        // No dialog is shown on a finishing screen.
        if (isFinishing()) {
            return;
        }
        if (mProgressBar == null) {
            // Created once and reused. The isShowing check keeps repeated calls from showing it
            // twice.
            mProgressBar = new TbcProgressBar.Builder().createOn(this).build();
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
        ActivityUtils.showShortToast(this, message);
    }

    /**
     * Shows the server's cause, or a general failure text when there is none; an error with
     * neither code nor cause (nothing failed) shows nothing.
     */
    public void showErrorMessage(AppErrorInfo errorInfo) {
        hideProgress();
        String cause = errorInfo == null ? null : errorInfo.getCause();
        // Example: cause "" and code "" shows nothing. Code "E1" with no cause shows the general
        // failure text, and a null errorInfo shows it too.
        if (errorInfo != null && TextUtils.isEmpty(cause) && TextUtils.isEmpty(errorInfo.getErrorCode())) {
            return;
        }
        showToast(TextUtils.isEmpty(cause) ? getString(R.string.appui_request_failed) : cause);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog is not left on a destroyed screen.
        hideProgress();
        mProgressBar = null;
        // The bound views stay bound: screens still use them after super.onDestroy().
        super.onDestroy();
    }
}
