/*
 * Lists every stored open app by display name and opens the tapped one with the origin "SQUARE".
 * The list is read once in onCreate from MobileAppUtil's stored apps. An empty label is shown when
 * there are none.
 */
package com.galmetra.android.defaults.square.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app square: every app the corp has opened for the user, by name; a tap opens the app.
 */
public class AppSquareActivity extends BaseAppCompatActivity {

    /**
     * This list runs parallel to the displayed names, so a row's position picks the matching app.
     */
    private final List<MobileApp> mApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_app_activity);
        initFinishBtn(R.id.appui_web_back);
        ((TextView) findViewById(R.id.appui_web_title)).setText(R.string.square_app_title);

        List<String> names = new ArrayList<>();
        for (MobileApp app : MobileAppUtil.getOpenMobileApps()) {
            mApps.add(app);
            // The display name is the built-in name for the module codes that have one. Otherwise
            // it is the server-given name, and if that is empty, the stored app's name.
            names.add(MobileAppUtil.getAppDefaultName(app.getAppCode(), app.getAppName()));
        }
        // The empty label shows only when no app has been stored.
        findViewById(R.id.square_app_empty).setVisibility(mApps.isEmpty() ? View.VISIBLE : View.GONE);
        ListView list = findViewById(R.id.square_app_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // openApp also routes special codes, such as "ems_my_exam" to the exam screen and
                // "live_user" to the live screen.
                MobileAppUtil.openApp(AppSquareActivity.this, mApps.get(position), "SQUARE");
            }
        });
    }
}
