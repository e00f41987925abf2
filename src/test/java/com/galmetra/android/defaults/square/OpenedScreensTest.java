/*
 * Opens screens that other areas start, using the extras their callers pass, and checks what each
 * one shows or starts next. Each test builds its activity with Robolectric, acts through its
 * views, and reads the next started intent from the activity's shadow. The test does not extend
 * SignedInTest, so each screen runs without the shared sign-in setup.
 */
package com.galmetra.android.defaults.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.link.ui.LinkMainActivity;
import com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens other areas start, opened with the intents their callers build.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenedScreensTest {

    @Test
    public void appSquareListsTheOpenAppsAndOpensOne() {
        // The stored app is named "Questionnaires", but the list shows "Surveys", so the square
        // uses its own name for a code it knows instead of the stored name.
        MobileAppUtil.saveOpenMobileApps(new Gson().fromJson(
                "[{\"appCode\":\"qsm_user\",\"appName\":\"Questionnaires\"}]",
                new TypeToken<java.util.List<MobileApp>>() { }.getType()));
        AppSquareActivity square = Robolectric.buildActivity(AppSquareActivity.class,
                new Intent().putExtra("isFromDis", true)).setup().get();
        ListView list = square.findViewById(R.id.square_app_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Surveys", list.getAdapter().getItem(0));

        // performItemClick with a null view, position 0 and id 0 fires the list's item listener as
        // a tap on the first row would.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(square).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("qsm_user", opened.getStringExtra("appCode"));
        // Clearing the store keeps this one open app out of the other tests.
        MobileAppUtil.saveOpenMobileApps(null);
    }

    @Test
    public void searchFromTheTaskTabOpensTheSearchPage() {
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class,
                new Intent().putExtra("isfromres", false)).setup().get();
        ((EditText) search.findViewById(R.id.res_simple_input)).setText("excel");
        search.findViewById(R.id.res_simple_action).performClick();

        Intent opened = shadowOf(search).getNextStartedActivity();
        String url = opened.getStringExtra("url");
        // The typed text becomes the last part of the search route, so "excel" ends the url.
        assertTrue(url, url.contains("from=TASK") && url.endsWith("#/search/excel"));
    }

    @Test
    public void scannedAddressOpensInTheWebScreenAndTextIsShown() {
        QRCodeMainActivity scan = Robolectric.buildActivity(QRCodeMainActivity.class).setup().get();
        EditText code = scan.findViewById(R.id.res_simple_input);
        // Text that is an address is handed on as the url of the next screen.
        code.setText("http://127.0.0.1/page");
        scan.findViewById(R.id.res_simple_action).performClick();
        assertEquals("http://127.0.0.1/page", shadowOf(scan).getNextStartedActivity().getStringExtra("url"));

        // Text that is not an address starts nothing and is shown in the message view.
        code.setText("ROOM-12");
        scan.findViewById(R.id.res_simple_action).performClick();
        TextView message = scan.findViewById(R.id.res_simple_message);
        assertEquals("ROOM-12", message.getText().toString());
    }

    @Test
    public void linkAndOfflineScreensShowTheirContent() {
        ActivityController<LinkMainActivity> link = Robolectric.buildActivity(LinkMainActivity.class).setup();
        // The activity was built with no extras, so the url read back here must have been put into
        // its own intent during setup.
        String url = link.get().getIntent().getStringExtra("url");
        assertTrue(url, url.contains("#/link_link"));

        DmIndexActivity offline = Robolectric.buildActivity(DmIndexActivity.class,
                new Intent().putExtra("login_method", "login_method_offline")).setup().get();
        TextView message = offline.findViewById(R.id.res_simple_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(offline.getString(R.string.dm_empty), message.getText().toString());
    }
}
