/*
 * Despite its name, this is an activity. It points the inherited web view at the user's activity
 * list by adding "web_url" before the parent onCreate runs.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.me.util.MeUtil;

/**
 * 活动首页：用户的活动列表（H5）。Started as a screen (see BizTaskProvideComponent).
 */
public class TamMainFragment extends TamWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Only a caller-supplied web_url replaces the default list link.
        if (!intent.hasExtra("web_url")) {
            intent.putExtra("web_url", MeUtil.getWeiXinLink(GlobalH5UrlDefine.protocol + AppEnvConstants.host
                    + "/wx/html/front/index.do?" + MeUtil.appendLanguageCookie() + "#/tmsActivity"));
        }
        super.onCreate(savedInstanceState);
    }
}
