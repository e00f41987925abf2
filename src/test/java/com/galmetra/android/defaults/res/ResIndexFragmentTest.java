package com.galmetra.android.defaults.res;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * J52: the study tab as IndexActivity loads it. The sections of courses, subjects and knowledge
 * show only for apps the corp has opened, which the tab's own app list stores on the first visit.
 */
@RunWith(RobolectricTestRunner.class)
public class ResIndexFragmentTest extends SignedInTest {

    @Test
    public void showsTheOpenAppsThenTheSectionsOfTheOpenApps() {
        View first = visitTab();
        RecyclerView apps = first.findViewById(R.id.res_index_apps_recycler);
        // the apps lbox has opened, as the tab stored them
        SignedIn.waitUntil(() -> MobileAppUtil.appIsExistByAppCode("km_user")
                && apps.getAdapter().getItemCount() == MobileAppUtil.getOpenMobileApps().size());
        View recommend = first.findViewById(R.id.res_index_recommend_layout);
        SignedIn.waitUntil(() -> recommend.getVisibility() == View.VISIBLE);
        RecyclerView recommended = first.findViewById(R.id.res_index_recommend_recycler);
        SignedIn.waitUntil(() -> recommended.getAdapter().getItemCount() == 2);

        View again = visitTab();
        View latest = again.findViewById(R.id.res_index_latest_layout);
        View km = again.findViewById(R.id.res_index_km_layout);
        View subjects = again.findViewById(R.id.res_index_subject_layout);
        SignedIn.waitUntil(() -> latest.getVisibility() == View.VISIBLE
                && km.getVisibility() == View.VISIBLE && subjects.getVisibility() == View.VISIBLE);
        // zhangsan studied course-2001 last, then course-2003; viewed "Travel policy" last
        RecyclerView latestCourses = again.findViewById(R.id.res_index_latest_recycler);
        SignedIn.waitUntil(() -> latestCourses.getAdapter().getItemCount() == 2);
        LinearLayout kmList = again.findViewById(R.id.res_index_km_list);
        assertEquals(2, kmList.getChildCount());
        assertEquals("Travel policy", ((TextView) kmList.getChildAt(0)).getText().toString());
        LinearLayout subjectList = again.findViewById(R.id.res_index_subject_list);
        assertEquals("新员工必修", ((TextView) subjectList.getChildAt(0)).getText().toString());
        // lives are switched off by the release flags
        assertEquals(View.GONE, again.findViewById(R.id.res_index_live_layout).getVisibility());
    }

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
