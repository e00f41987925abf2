/*
 * Presenter for the course categories screen: the constructor attaches the view, and initModel
 * creates an ElsCategoriesModel bound to this presenter; it adds no request or callback methods.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.els.model.ElsCategoriesModel;
import com.galmetra.android.defaults.els.view.ElsCategoriesView;

public class ElsCategoriesPresenter extends BaseMVPPresenter<ElsCategoriesView, ElsCategoriesModel> {

    public ElsCategoriesPresenter(ElsCategoriesView view) {
        attachView(view);
    }

    @Override
    protected ElsCategoriesModel initModel() {
        return new ElsCategoriesModel(this);
    }


}
