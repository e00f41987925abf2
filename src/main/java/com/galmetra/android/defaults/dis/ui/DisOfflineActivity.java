/*
 * Opens the offline events page in the shared web view screen. When the starting intent has no
 * web_url, one is built from the configured protocol and host with the language cookie and the
 * events route. A caller's own web_url is kept as given.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.tam.ui.TamWebViewActivity;

/**
 * 发现页的线下活动：活动（TAM）列表页（H5）
 */
public class DisOfflineActivity extends TamWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (!intent.hasExtra("web_url")) {
            intent.putExtra("web_url", MeUtil.getWeiXinLink(GlobalH5UrlDefine.protocol + AppEnvConstants.host
                    + "/wx/html/front/index.do?" + MeUtil.appendLanguageCookie() + "#/tmsActivity"));
        }
        // The extra is put in before super.onCreate runs, so the parent sees the updated intent.
        super.onCreate(savedInstanceState);
    }
}
