package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.constants.ElsCategory;

/**
 * A screen that shows the course category tree.
 */
public interface ElsClassifitionView extends BaseMVPView {

    /**
     * Called with the category data the tree shows.
     */
    void showElsCategoryData(ElsCategory elsCategory);
}
