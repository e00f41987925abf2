package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

/**
 * A fragment with a presenter: initPresenter runs in onCreate, and the presenter is detached when
 * the fragment is destroyed.
 */
public abstract class BaseMVPFragment<P extends BaseMVPPresenter> extends BaseAppFragment implements BaseMVPView {

    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, after super.onCreate. A null presenter is allowed and
        // skipped on destroy.
        mPresenter = initPresenter();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
