/*
 * Checks the older task dashboard once the corp's open apps are stored. @Before fetches the
 * open-app list through ResService with RxJavaUtil's schedulers, saves it with MobileAppUtil as
 * the study tab does, and waits until it is saved. The test then hosts TaskIndexFragment in a bare
 * SupportActivity, waits for the four section layouts, and counts each section's adapter items.
 */
package com.galmetra.android.defaults.task.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rx.functions.Action1;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/** The older task dashboard, with the corp's open apps as the study tab stores them. */
@RunWith(RobolectricTestRunner.class)
public class TaskIndexFragmentTest extends SignedInTest {

    @Before
    public void signIn() {
        // A one-element array lets the subscriber flag completion, since captured locals must be
        // effectively final.
        final boolean[] stored = {false};
        // The suppression covers the unchecked assignment of the composed stream to a typed
        // Observable.
        @SuppressWarnings("unchecked")
        rx.Observable<List<MobileApp>> apps = ServiceManager.getService(ResService.class).getListOpenMobileApps()
                .compose(RxJavaUtil.applySchedulersAndHandleError());
        apps.subscribe(new Action1<List<MobileApp>>() {
            @Override
            public void call(List<MobileApp> list) {
                MobileAppUtil.saveOpenMobileApps(list);
                stored[0] = true;
            }
        });
        // The dashboard reads the stored apps when it loads, so the test waits until the save has
        // happened.
        SignedIn.waitUntil(() -> stored[0]);
    }

    @Test
    public void showsTheTopTasksOfEachOpenModuleAndTheHeadlines() {
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        host.loadMultipleRootFragment(container.getId(), 0, TaskIndexFragment.newInstance());

        // All four layouts are polled together because each section fills in from its own request.
        SignedIn.waitUntil(() -> visible(host, R.id.task_index_survey_whole_layout) && visible(host, R.id.task_index_oem_whole_layout)
                && visible(host, R.id.task_index_map_whole_layout) && visible(host, R.id.task_daily_layout));
        // zhangsan's two surveys, one evaluation and two study maps, at most three of each
        assertEquals(2, count(host, R.id.task_survey_listview));
        assertEquals(1, count(host, R.id.task_oem_listview));
        assertEquals(2, count(host, R.id.task_map_listview));
        // With sections present, the empty-state layout stays hidden.
        assertEquals(View.GONE, host.findViewById(R.id.task_index_empty_layout).getVisibility());
    }

    private static boolean visible(SupportActivity host, int id) {
        View view = host.findViewById(id);
        // findViewById returns null until the fragment's view is inflated, so the null check keeps
        // polling safe before then.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static int count(SupportActivity host, int id) {
        // Only called after the wait, once the lists are inflated and have adapters.
        return ((RecyclerView) host.findViewById(id)).getAdapter().getItemCount();
    }
}
