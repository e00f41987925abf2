/*
 * Shows finished downloads from the system download manager. While the cursor is read, it fills a
 * list of titles and, at the same indices, mFiles with each local URI. With no downloads a message
 * is shown instead of the list. A tap opens that entry's file with a view intent that grants read
 * access, or shows its file name in a toast when no app can open it.
 */
package com.galmetra.android.defaults.dm.ui;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线: what has been downloaded (the finished downloads of the system download manager, where
 * the app's downloads go); a tap opens the file. Extra "login_method": "login_method_offline"
 * when opened from the offline login.
 */
public class DmIndexActivity extends BaseAppCompatActivity {

    /**
     * Lines up with the adapter's titles by index; entries may be null where there is no local
     * URI.
     */
    private final List<Uri> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_simple_screen);
        initFinishBtn(R.id.appui_web_back);
        ((TextView) findViewById(R.id.appui_web_title)).setText(R.string.dm_title);

        List<String> titles = new ArrayList<>();
        // With no service, titles stays empty and the empty message is shown.
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm != null) {
            // Only downloads whose status is successful are listed.
            Cursor cursor = dm.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL));
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // Title and URI are added in the same pass so index i means the same
                        // download in both lists.
                        titles.add(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)));
                        String local = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                        // Adds null rather than skipping, to keep the indices lined up.
                        mFiles.add(local == null ? null : Uri.parse(local));
                    }
                } finally {
                    // finally closes the cursor even when a column lookup throws.
                    cursor.close();
                }
            }
        }

        // The list's visibility is only set below, so here it keeps its layout default.
        if (titles.isEmpty()) {
            TextView message = findViewById(R.id.res_simple_message);
            message.setText(R.string.dm_empty);
            message.setVisibility(View.VISIBLE);
            return;
        }
        ListView list = findViewById(R.id.res_simple_list);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Safe to index because the ArrayAdapter shows titles in the same order as mFiles.
                Uri file = mFiles.get(position);
                if (file == null) {
                    // Taps on entries with no local file do nothing.
                    return;
                }
                try {
                    // The grant flag lets the receiving app read a content URI from the download
                    // provider.
                    startActivity(new Intent(Intent.ACTION_VIEW, file).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                } catch (ActivityNotFoundException e) {
                    showToast(file.getLastPathSegment());
                }
            }
        });
    }
}
