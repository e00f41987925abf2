/*
 * Opens the links module's page in AppWebViewActivity by filling in the intent extras before
 * super.onCreate runs.
 */
package com.galmetra.android.defaults.link.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

/**
 * eLink (我的外链): the links module's H5 page in the app's web screen.
 */
public class LinkMainActivity extends AppWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A url or title the caller already passed is kept. Only a missing one gets the default,
        // built from the link_link module link or the link_title string.
        if (intent.getStringExtra("url") == null) {
            intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelLink("link_link"), "FIND"));
        }
        if (intent.getStringExtra("title") == null) {
            intent.putExtra("title", getString(R.string.link_title));
        }
        // appCode is always overwritten with link_link.
        intent.putExtra("appCode", "link_link");
        super.onCreate(savedInstanceState);
    }
}
