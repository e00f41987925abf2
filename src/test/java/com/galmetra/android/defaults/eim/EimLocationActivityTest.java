/*
 * Runs EimLocationActivity under Robolectric with the location client's fix and address fed in
 * through system properties. openAndLocate installs a recording EimUtil.locationCallback before
 * the activity is built, so whatever the activity hands back lands in results. The send tests
 * click right_btn and read results.get(0); the show-only test passes a place in the showMap extra
 * and checks that the sending controls are hidden. clear resets the properties and the static
 * callback after each test.
 */
package com.galmetra.android.defaults.eim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.eim.ui.EimLocationActivity;
import com.galmetra.android.defaults.eim.util.EimUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.message.LocationMessage;

/**
 * The location screen sends the located place to the chat once, or only shows a given place. The
 * place comes from the first successful fix.
 */
@RunWith(RobolectricTestRunner.class)
public class EimLocationActivityTest {

    /**
     * A success adds a LocationMessage and a failure adds its String message, in the order the
     * callbacks arrive.
     */
    private final List<Object> results = new ArrayList<>();

    @After
    public void clear() {
        // System properties live for the whole JVM and the callback is static, so both would carry
        // over into the next test without this.
        System.clearProperty(AMapLocationClient.PROPERTY_LOCATION);
        System.clearProperty(AMapLocationClient.PROPERTY_ADDRESS);
        EimUtil.locationCallback = null;
    }

    @Test
    public void sendsTheLocatedPlaceOnce() {
        // Both are set before the screen opens, so its first report already has a fix.
        System.setProperty(AMapLocationClient.PROPERTY_LOCATION, "30.27,120.15");
        System.setProperty(AMapLocationClient.PROPERTY_ADDRESS, "西湖区");
        EimLocationActivity activity = openAndLocate();

        // right_btn is the send button that hands the place to the callback.
        activity.findViewById(R.id.right_btn).performClick();

        // Exactly one entry: one send gives one success and no failure message.
        assertEquals(1, results.size());
        LocationMessage sent = (LocationMessage) results.get(0);
        assertEquals(30.27, sent.getLat(), 1e-4);
        assertEquals(120.15, sent.getLng(), 1e-4);
        assertEquals("西湖区", sent.getPoi());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedFirstReportWaitsForTheFirstFix() {
        // No properties are set yet, so the first report has no fix; results.get(0) below is still
        // a LocationMessage, so that failed report added nothing to results.
        EimLocationActivity activity = openAndLocate();
        System.setProperty(AMapLocationClient.PROPERTY_LOCATION, "30.27,120.15");
        System.setProperty(AMapLocationClient.PROPERTY_ADDRESS, "西湖区");
        // Two seconds of main looper time give the client room to report again, now with the fix
        // set above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        activity.findViewById(R.id.right_btn).performClick();

        LocationMessage sent = (LocationMessage) results.get(0);
        assertEquals(30.27, sent.getLat(), 1e-4);
        assertEquals("西湖区", sent.getPoi());
    }

    @Test
    public void laterReportsKeepThePlaceThatIsShown() {
        System.setProperty(AMapLocationClient.PROPERTY_LOCATION, "30.27,120.15");
        System.setProperty(AMapLocationClient.PROPERTY_ADDRESS, "西湖区");
        EimLocationActivity activity = openAndLocate();
        // The fix changes after the first one is shown; the sent message still carries
        // 30.27,120.15, the first fix.
        System.setProperty(AMapLocationClient.PROPERTY_LOCATION, "31.23,121.47");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        activity.findViewById(R.id.right_btn).performClick();

        LocationMessage sent = (LocationMessage) results.get(0);
        assertEquals(30.27, sent.getLat(), 1e-4);
        assertEquals(120.15, sent.getLng(), 1e-4);
    }

    @Test
    public void showMapOnlyShowsThePlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EimLocationActivity.class);
        // The place arrives ready-made in the showMap extra, and no callback is installed.
        intent.putExtra("showMap", LocationMessage.obtain(30.27, 120.15, "西湖区", null));
        EimLocationActivity activity = Robolectric.buildActivity(EimLocationActivity.class, intent).setup().get();

        // With a given place, both the send button and the address list are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.right_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.eim_location_address_listView).getVisibility());
    }

    private EimLocationActivity openAndLocate() {
        // Installed before the activity is built, so any report made during setup is recorded.
        EimUtil.locationCallback = new EimUtil.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage locationMessage) {
                results.add(locationMessage);
            }

            @Override
            public void onFailure(String msg) {
                results.add(msg);
            }
        };
        EimLocationActivity activity = Robolectric.buildActivity(EimLocationActivity.class).setup().get();
        // Runs the main looper tasks posted during setup, so the first location report is handled
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
