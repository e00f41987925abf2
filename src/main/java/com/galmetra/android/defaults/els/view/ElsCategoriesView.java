package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * The category screen; it needs nothing beyond the base view.
 */
public interface ElsCategoriesView extends BaseMVPView {
}
