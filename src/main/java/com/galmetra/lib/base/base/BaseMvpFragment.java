/*
 * Base fragment that owns one presenter for its lifetime: it is created and attached in onCreate
 * and detached in onDestroy. The fragment serves the IBaseView calls its presenter makes with a
 * shared loading dialog and short toasts. If createPresenter returns null, mPresenter stays null
 * and both lifecycle steps skip it.
 */
package com.galmetra.lib.base.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.lib.base.utils.LoadingUtils;

import org.jetbrains.annotations.NotNull;

/**
 * BaseMvpFragment，带MVP基类
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements IBaseView {
    public T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created and attached before the view exists, so initView and startLoad can use it.
        mPresenter = createPresenter();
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
        // Empty messages are dropped, so a presenter can pass one without a blank toast appearing.
        if (!message.isEmpty()) ToastUtils.showShort(message);
    }

    /**
     * Fragments show presenter messages as a toast.
     */
    @Override
    public void showMessage(@NotNull String message) {
        showToast(message);
    }

    @Override
    public void onDestroy() {
        // Detaching clears the presenter's view and subscriptions before super.onDestroy, so no
        // late result reaches this fragment.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
