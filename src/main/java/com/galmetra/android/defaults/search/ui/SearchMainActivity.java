/*
 * Runs a keyword search by opening the H5 search page in AppWebViewActivity. It reuses the simple
 * screen layout and shows only its input row. The "isfromres" extra picks the origin passed to the
 * link: "STUDY" when true, "TASK" otherwise.
 */
package com.galmetra.android.defaults.search.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

/**
 * 搜索: a keyword box; the search runs on the H5 search page, which opens in the app's web screen.
 * Extra "isfromres": opened from the study tab (true) or the task tab.
 */
public class SearchMainActivity extends BaseAppCompatActivity {

    private boolean mIsFromRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_simple_screen);
        // A missing extra defaults to false, so the search is tagged "TASK".
        mIsFromRes = getIntent().getBooleanExtra("isfromres", false);
        initFinishBtn(R.id.appui_web_back);
        ((TextView) findViewById(R.id.appui_web_title)).setText(R.string.search_title);
        findViewById(R.id.res_simple_input_row).setVisibility(View.VISIBLE);
        final EditText input = findViewById(R.id.res_simple_input);
        input.setHint(R.string.search_hint);
        TextView search = findViewById(R.id.res_simple_action);
        search.setText(R.string.search_go);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, so input of only spaces arrives as an empty string.
                search(input.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // An empty keyword opens nothing.
        if (keyword.isEmpty()) {
            return;
        }
        // Uri.encode keeps the keyword in one path segment. For example, "java basics" becomes
        // ".../search/java%20basics".
        String url = MobileAppUtil.getModelLink("search") + "/" + Uri.encode(keyword);
        Intent intent = new Intent(this, AppWebViewActivity.class);
        intent.putExtra("title", getString(R.string.search_title));
        intent.putExtra("url", LinkUtil.getFormatLink(url, mIsFromRes ? "STUDY" : "TASK"));
        startActivity(intent);
    }
}
