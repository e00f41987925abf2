/*
 * Presenter for the fast-mode home screen. The constructor attaches the view, and initModel
 * returns null, so this presenter holds no model and loads nothing.
 */
package com.galmetra.android.defaults.index.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.index.view.FastModeIndexView;

/**
 * 快速模式首页：入口都在本地打开，没有要加载的数据，所以没有 model
 */
public class FastModeIndexPresenter extends BaseMVPPresenter<FastModeIndexView, BaseMVPModel> {

    public FastModeIndexPresenter(FastModeIndexView view) {
        attachView(view);
    }

    @Override
    protected BaseMVPModel initModel() {
        return null;
    }
}
