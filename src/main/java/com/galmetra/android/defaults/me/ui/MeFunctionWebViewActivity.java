/*
 * Web page for a personal function that, when no url is given, fills in the points-mall link and
 * title before AppWebViewActivity starts.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 我的功能网页（积分商城等）：extras "url" and "title"; without a url it opens the points mall
 * ("guang_hua_fulishe"), tagged with the extra "from".
 */
public class MeFunctionWebViewActivity extends AppWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Runs before super.onCreate so the intent already holds url and title when the parent's
        // onCreate runs.
        if (StringUtils.isEmpty(intent.getStringExtra("url"))) {
            String from = intent.getStringExtra(FROM);
            // The link is tagged with the caller's FROM extra, or ME when none was passed.
            intent.putExtra("url", LinkUtil.getFormatLink(MeUtil.getFunctionLink("guang_hua_fulishe"),
                    StringUtils.isEmpty(from) ? "ME" : from));
            // A given title is kept; only a missing one gets the mall's title.
            if (StringUtils.isEmpty(intent.getStringExtra("title"))) {
                intent.putExtra("title", MeUtil.getFunctionTitle("guang_hua_fulishe"));
            }
        }
        super.onCreate(savedInstanceState);
    }
}
