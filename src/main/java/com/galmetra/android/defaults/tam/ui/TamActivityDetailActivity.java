/*
 * Opens an activity's H5 detail page in the inherited web view by adding a "web_url" extra to the
 * launching intent before the parent onCreate runs. A caller that already passed "web_url" keeps
 * its own address; otherwise getDetailLink builds one from the activity id and the two flags.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.me.util.MeUtil;

/**
 * 活动（培训项目）详情：活动的H5详情页。Extras: "activityId", "need_authority" (the page checks the
 * user's access), "is_extension" (opened from a promotion such as a banner).
 */
public class TamActivityDetailActivity extends TamWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The intent is changed before super.onCreate so that the parent already sees the added
        // extra when it starts.
        if (!intent.hasExtra("web_url")) {
            intent.putExtra("web_url", getDetailLink(intent.getStringExtra("activityId"),
                    intent.getBooleanExtra("need_authority", false),
                    intent.getBooleanExtra("is_extension", false)));
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The booleans are appended as "true" or "false". For example, id 42 with only needAuthority
     * set gives "...#/tmsActivity/detail?activityId=42&needAuthority=true&isExtension=false"
     * before getWeiXinLink wraps it. A null id becomes the text "null".
     */
    static String getDetailLink(String activityId, boolean needAuthority, boolean isExtension) {
        return MeUtil.getWeiXinLink(GlobalH5UrlDefine.protocol + AppEnvConstants.host
                + "/wx/html/front/index.do?" + MeUtil.appendLanguageCookie()
                + "#/tmsActivity/detail?activityId=" + activityId
                + "&needAuthority=" + needAuthority + "&isExtension=" + isExtension);
    }
}
