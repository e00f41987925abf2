/*
 * Model behind the course-categories presenter that only keeps a reference to it; it sends no
 * requests, and detaching simply runs the base model's detach.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.els.presenter.ElsCategoriesPresenter;

public class ElsCategoriesModel extends BaseMVPModel {
    private ElsCategoriesPresenter mElsCategoriesPresenter;

    public ElsCategoriesModel (ElsCategoriesPresenter elsCategoriesPresenter) {
        this.mElsCategoriesPresenter = elsCategoriesPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
