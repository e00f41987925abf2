/*
 * Base activity that pairs a screen with a presenter: the subclass builds it in createPresenter,
 * it is attached before the parent's onCreate and detached in onDestroy, and loading and toast
 * calls from the view interface go to LoadingUtils and BaseActivity.
 */
package com.galmetra.lib.base.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galmetra.lib.base.utils.LoadingUtils;

import org.jetbrains.annotations.NotNull;

/**
 * BaseMvpActivity，带MVP基类
 *
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements IBaseView {
    public T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Attached before super.onCreate so mPresenter is ready for whatever the parent's setup
        // triggers.
        mPresenter = createPresenter();
        // A subclass may return null to run without a presenter.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建Presenter
     */
    protected abstract T createPresenter();

    @Override
    public void showLoading() {
        LoadingUtils.INSTANCE.showLoading(getMContext());
    }

    @Override
    public void dismissLoading() {
        LoadingUtils.INSTANCE.dismissLoading();
    }

    @Override
    public void showToast(@NotNull String message) {
        super.showToast(message);
    }

    @Override
    public void showMessage(@NotNull String message) {

    }

    @Override
    protected void onDestroy() {
        // Detached before the parent tears down, while the activity is still intact.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

}
