package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

/**
 * A screen with a presenter: initPresenter runs in onCreate (before the subclass sets its
 * content), and the presenter is detached when the screen is destroyed.
 */
public abstract class BaseMVPActivity<P extends BaseMVPPresenter> extends BaseAppCompatActivity implements BaseMVPView {

    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists once super.onCreate returns, before the subclass's own onCreate
        // goes on.
        mPresenter = initPresenter();
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled before the activity is torn down.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
