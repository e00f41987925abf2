/*
 * Searches lives by a typed keyword and opens the detail screen for a tapped result. The list
 * stays hidden until the first accepted search. search() hands the trimmed keyword to the shared
 * LiveActivityListAdapter and asks it to reload. The search button and the keyboard's search
 * action both go through search(), and a tapped item is passed on with the same two extras the
 * other live lists use.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.adapter.LiveActivityListAdapter;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * Searches lives of every status by name; a result opens the live detail screen.
 */
public class LiveSearchAcitivity extends BaseAppCompatActivity {

    private EditText keywordEdit;
    private TbcListView listView;
    private LiveActivityListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_search);
        initFinishBtn(R.id.return_btn);
        keywordEdit = (EditText) findViewById(R.id.live_search_keyword);
        listView = (TbcListView) findViewById(R.id.live_search_listview);
        // Hidden so no list shows before anything has been searched; search() makes it visible.
        listView.setVisibility(View.GONE);
        // The adapter is built before any keyword exists; search() sets the keyword each time.
        adapter = new LiveActivityListAdapter(listView, this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PelvaDorActivityInfo activityInfo = (PelvaDorActivityInfo) parent.getItemAtPosition(position);
                // A null item is skipped instead of opening a detail screen that would only toast
                // and close.
                if (activityInfo != null) {
                    Intent intent = new Intent(LiveSearchAcitivity.this, LiveDetailActivity.class);
                    intent.putExtra("PelvaDorActivityInfo", activityInfo);
                    // enableGain travels as its own extra, and LiveDetailActivity treats anything
                    // but true as off.
                    intent.putExtra("enableGain", activityInfo.getEnableGain());
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.live_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a search and is reported as handled; other
                // actions return false so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /** A blank keyword is refused with a toast; otherwise the results load from page 1. */
    private void search() {
        // Trimming turns a keyword of only spaces, e.g. "   ", into "" so it is refused like an
        // empty one.
        String keyword = keywordEdit.getText().toString().trim();
        if (keyword.isEmpty()) {
            ActivityUtils.showShortToast(this, R.string.live_search_empty);
            return;
        }
        // The keyword must be set before updateData, which reloads with it; the list is shown at
        // the same time.
        adapter.setKeyword(keyword);
        listView.setVisibility(View.VISIBLE);
        adapter.updateData(true);
    }
}
