/*
 * Builds LiveMainActivity against a SignedIn test server and checks what it loads: the
 * live-service user id stored in MainApplication.user_pelvador_id, the lists under each ViewPager
 * page, and which of the create and search areas the signed-in user sees. The shown helper, also
 * used by the search test, polls a ListView until its adapter holds PelvaDorActivityInfo rows and
 * then returns their names. Location handling is driven by calling onRequestPermissionsResult
 * directly, with AMapLocationClient fed a location and an address through system properties.
 */
package com.galmetra.android.defaults.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.util.LiveGetLocationUtil;
import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import com.galmetra.testsupport.SignedIn;

/** The live home signs in to the live service and lists the corp's lives by status. */
@RunWith(RobolectricTestRunner.class)
public class LiveMainActivityTest {

    private SignedIn server;

    @Before
    public void signIn() {
        server = SignedIn.start("zhangsan", "Passw0rd!");
        // Cleared so the wait in the first test passes only once the activity has signed in to the
        // live service during that test, and not through a value left behind by an earlier one.
        MainApplication.user_pelvador_id = null;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsLiveNowAndUpcomingAndSignsInToTheLiveService() {
        final LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();

        // The sign-in finishes after the activity is built, so the test polls until the id for
        // this user arrives.
        SignedIn.waitUntil(() -> "pd-u-1001".equals(MainApplication.user_pelvador_id));
        assertEquals("[Quarterly sales briefing]", shown(activity, R.id.live_broadcast_listview).toString());
        // The host may create lives, so the create area stays.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_main_create_live_ll).getVisibility());

        ((ViewPager) activity.findViewById(R.id.live_main_view_pager)).setCurrentItem(1);
        // Soonest first.
        assertEquals("[Product onboarding, Safety at work]", shown(activity, R.id.live_will_listview).toString());
        // Once the second page is current, the broadcast page's cursor must no longer be visible.
        assertFalse(activity.findViewById(R.id.live_main_broadcast_cursor).getVisibility() == View.VISIBLE);
    }

    @Test
    public void userWithoutTheRightGetsSearchInsteadOfCreate() {
        // Stops the server started by signIn before starting one signed in as a different user;
        // @After then stops this replacement through the same field.
        server.stop();
        server = SignedIn.start("wangwu", "Wangwu#2024");
        final LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();

        // The visibility is set only after the user's rights arrive, so the test polls for GONE.
        SignedIn.waitUntil(() -> activity.findViewById(R.id.live_main_create_live_ll).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_main_search_live).getVisibility());
    }

    @Test
    public void locationLookupRunsOnlyWhenLocationIsGranted() {
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        // Same order as the result arrays passed below: coarse first, fine second.
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // System properties named by AMapLocationClient supply the location and address; the
        // finally block clears them so no other test sees them.
        System.setProperty(AMapLocationClient.PROPERTY_LOCATION, "31.23,121.47");
        System.setProperty(AMapLocationClient.PROPERTY_ADDRESS, "Shanghai Huangpu");
        try {
            // Request code 100 with coarse denied and fine granted gives the location-fail toast,
            // while coarse granted and fine denied below runs the lookup, so in these two cases
            // the outcome follows the first, coarse, entry.
            activity.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
            assertEquals(activity.getString(R.string.live_location_fail), ShadowToast.getTextOfLatestToast());

            activity.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            // The lookup completes later, so the test polls the address held by
            // LiveGetLocationUtil's shared instance.
            SignedIn.waitUntil(() -> "Shanghai Huangpu".equals(LiveGetLocationUtil.getInstance().getAddress()));
        } finally {
            System.clearProperty(AMapLocationClient.PROPERTY_LOCATION);
            System.clearProperty(AMapLocationClient.PROPERTY_ADDRESS);
        }
    }

    /** The names in the list once it has loaded rows. */
    static List<String> shown(final android.app.Activity activity, final int listId) {
        // Waits only for a non-empty list, so a list that is meant to be empty would never satisfy
        // this wait.
        SignedIn.waitUntil(() -> {
            ListView list = activity.findViewById(listId);
            // The view may not be found yet, hence the null check before reading its adapter.
            return list != null && names(list).size() > 0;
        });
        return names((ListView) activity.findViewById(listId));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Other adapter items are skipped, so the returned list can be shorter than getCount.
            if (item instanceof PelvaDorActivityInfo) {
                names.add(((PelvaDorActivityInfo) item).getActivityName());
            }
        }
        return names;
    }
}
