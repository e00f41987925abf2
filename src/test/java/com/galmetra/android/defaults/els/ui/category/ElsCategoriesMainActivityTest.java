/*
 * Checks the category course screen, ElsCategoriesMainActivity, in its three sorts and with a
 * child category. One test builds the real category tree adapter from getCourseCategory and clicks
 * its first row. It then replays the intent that click started, so the screen opens with exactly
 * the extras the tree sets. Between sorts the test reads course ids from the screen's TbcListView.
 * The other test opens cat-1-2 directly by title and id and expects only its own course.
 */
package com.galmetra.android.defaults.els.ui.category;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.adapter.ElsClassifitionItemRecyclerViewAdapter;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedInTest;

/**
 * A category's courses in the three sorts of the category screen (newest, best rated, most
 * studied), as the category tree and the category chips open it.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsCategoriesMainActivityTest extends SignedInTest {

    /**
     * Waits until the list is DONE and has at least one row past position 0, then returns the
     * course ids from rows 1 onward. Row 0 is the list's header, so a count of 3 gives an array of
     * two ids.
     */
    private static String[] ids(final TbcListView list) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.currentState == TbcListView.State.DONE && list.getAdapter().getCount() > 1;
            }
        });
        ListAdapter adapter = list.getAdapter();
        String[] ids = new String[adapter.getCount() - 1];
        for (int i = 1; i < adapter.getCount(); i++) {
            ids[i - 1] = ((ElsCourseInfo) adapter.getItem(i)).getId();
        }
        return ids;
    }

    @Test
    public void theTreeOpensTheCategoryInTheThreeSorts() {
        // A bare FragmentActivity gives the tree adapter a context to start the next screen from,
        // and lets the shadow see what was started.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ElsClassifitionItemRecyclerViewAdapter tree = new ElsClassifitionItemRecyclerViewAdapter(
                call(ServiceManager.getService(ElsService.class).getCourseCategory()).getChildCategories(), host);
        // Row 0 is the first top category; its holder is created and bound by hand because the
        // adapter is not attached to any RecyclerView here.
        ElsClassifitionItemRecyclerViewAdapter.ElsCategoryViewHolder management = tree.createViewHolder(new FrameLayout(host), 0);
        tree.bindViewHolder(management, 0);
        management.itemView.findViewById(R.id.elscategory_item_recycleview_item).performClick();
        // The intent the tree started is reused to build the real screen, so the test also covers
        // the extras the tree passes.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ElsCategoriesMainActivity.class.getName(), intent.getComponent().getClassName());
        ElsCategoriesMainActivity activity = Robolectric.buildActivity(ElsCategoriesMainActivity.class, intent).setup().get();
        TbcListView list = activity.findViewById(R.id.child_categories_courses_list);

        // The default sort is newest first, with course-2003 ahead of course-2001.
        assertEquals("[course-2003, course-2001]", java.util.Arrays.toString(ids(list)));
        // The best-rated sort puts course-2001 first.
        activity.findViewById(R.id.tv_good_comment).performClick();
        assertEquals("[course-2001, course-2003]", java.util.Arrays.toString(ids(list)));
        // The most-studied sort also puts course-2001 first.
        activity.findViewById(R.id.tv_most_study).performClick();
        assertEquals("[course-2001, course-2003]", java.util.Arrays.toString(ids(list)));
    }

    @Test
    public void childCategoryKeepsToItsCourses() {
        Intent intent = new Intent();
        // Only a title and an id are given, with no child list, and the screen must still show
        // just course-2003 for cat-1-2.
        intent.putExtra("categorytitle", "项目管理");
        intent.putExtra("categoryId", "cat-1-2");
        ElsCategoriesMainActivity activity = Robolectric.buildActivity(ElsCategoriesMainActivity.class, intent).setup().get();

        assertEquals("[course-2003]", java.util.Arrays.toString(ids((TbcListView) activity.findViewById(R.id.child_categories_courses_list))));
    }
}
