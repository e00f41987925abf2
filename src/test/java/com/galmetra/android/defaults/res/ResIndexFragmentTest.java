/*
 * Checks that the study tab fills in all its sections even when the open-app list answers after
 * the section requests. The test swaps the static OkHttp client in ServiceManager for a copy whose
 * interceptor holds back one request path, and clears builtFor at the same time. It hosts the
 * fragment in a bare SupportActivity, then polls with SignedIn.waitUntil until the section layouts
 * show and their adapters reach the expected counts. The finally block puts the original client
 * back and clears builtFor again, so later tests get the unmodified client.
 */
package com.galmetra.android.defaults.res;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import me.yokeyword.fragmentation.SupportActivity;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * The study tab as IndexActivity loads it. The sections of courses, subjects and knowledge
 * show only for apps the corp has opened, which the tab's own app list stores.
 */
@RunWith(RobolectricTestRunner.class)
public class ResIndexFragmentTest extends SignedInTest {

    @Test
    public void showsTheSectionsOfTheOpenAppsWhenTheAppListRepliesLast() throws Exception {
        // Both fields are static, which is why get(null) and set(null, ...) below work without an
        // instance; setAccessible lets reflection reach them.
        Field clientField = ServiceManager.class.getDeclaredField("client");
        Field builtFor = ServiceManager.class.getDeclaredField("builtFor");
        clientField.setAccessible(true);
        builtFor.setAccessible(true);
        OkHttpClient client = (OkHttpClient) clientField.get(null);
        // the open-app list answers two seconds late: a section asked at the same time answers first
        clientField.set(null, client.newBuilder().addInterceptor(chain -> {
            // The match is on the end of the encoded path only, so host and query do not matter;
            // every other request passes straight to proceed.
            if (chain.request().url().encodedPath().endsWith("/tam/discoveryMobileApps.do")) {
                // parkNanos blocks the OkHttp thread carrying this one call, so the app list's
                // reply lands after the replies to requests sent alongside it.
                LockSupport.parkNanos(TimeUnit.SECONDS.toNanos(2));
            }
            return chain.proceed(chain.request());
        }).build());
        // builtFor is cleared whenever client is replaced, here and in the finally block.
        builtFor.set(null, null);
        try {
            View tab = visitTab();
            View latest = tab.findViewById(R.id.res_index_latest_layout);
            View km = tab.findViewById(R.id.res_index_km_layout);
            View subjects = tab.findViewById(R.id.res_index_subject_layout);
            View recommend = tab.findViewById(R.id.res_index_recommend_layout);
            // All four layouts are polled together because the app-list reply now arrives last;
            // one check would not show that every section survived the late reply.
            SignedIn.waitUntil(() -> latest.getVisibility() == View.VISIBLE && km.getVisibility() == View.VISIBLE
                    && subjects.getVisibility() == View.VISIBLE && recommend.getVisibility() == View.VISIBLE);
            RecyclerView apps = tab.findViewById(R.id.res_index_apps_recycler);
            // The adapter count must equal the size of the list MobileAppUtil stored, which ties
            // the tab's rows to the stored open apps and not to a fixed number.
            SignedIn.waitUntil(() -> apps.getAdapter().getItemCount() == MobileAppUtil.getOpenMobileApps().size());
            // zhangsan studied course-2001 last, then course-2003; viewed "Travel policy" last
            RecyclerView latestCourses = tab.findViewById(R.id.res_index_latest_recycler);
            SignedIn.waitUntil(() -> latestCourses.getAdapter().getItemCount() == 2);
            SignedIn.waitUntil(() -> ((RecyclerView) tab.findViewById(R.id.res_index_recommend_recycler))
                    .getAdapter().getItemCount() == 2);
            // The knowledge list is read directly, without polling, because its layout was already
            // waited on above; the first child shows the most recently viewed item.
            LinearLayout kmList = tab.findViewById(R.id.res_index_km_list);
            assertEquals(2, kmList.getChildCount());
            assertEquals("Travel policy", ((TextView) kmList.getChildAt(0)).getText().toString());
            LinearLayout subjectList = tab.findViewById(R.id.res_index_subject_list);
            assertEquals("新员工必修", ((TextView) subjectList.getChildAt(0)).getText().toString());
            // lives are switched off by the release flags
            assertEquals(View.GONE, tab.findViewById(R.id.res_index_live_layout).getVisibility());
        } finally {
            // Restoring the client in finally keeps the delaying interceptor out of later tests
            // even when an assertion fails.
            clientField.set(null, client);
            builtFor.set(null, null);
        }
    }

    /**
     * visitTab hosts ResIndexFragment in a bare SupportActivity. The FrameLayout gets a generated
     * id because loadMultipleRootFragment needs a container id inside the host's layout, and index
     * 0 makes this fragment the one shown. It waits until the apps recycler is inflated, so
     * callers can look up views under the returned container right away.
     */
    private View visitTab() {
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        host.loadMultipleRootFragment(container.getId(), 0, ResIndexFragment.newInstance());
        SignedIn.waitUntil(() -> container.findViewById(R.id.res_index_apps_recycler) != null);
        return container;
    }
}
