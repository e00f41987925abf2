/*
 * Adds ElsCategoryFragment to a bare FragmentActivity, waits for its category list and checks that
 * two top categories show with the empty view hidden. Clicking the first row must start
 * ElsCategoriesMainActivity with that category's id and title and its children as a serializable
 * list.
 */
package com.galmetra.android.defaults.els.ui.index;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesMainActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedInTest;

/**
 * The category tree tab loads the corp's categories (getCourseCategory) and a category opens
 * its course list with its children.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsCategoryFragmentTest extends SignedInTest {

    @Test
    public void topCategoriesShowAndOpenTheirCourses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ElsCategoryFragment fragment = new ElsCategoryFragment();
        // commitNow runs the transaction synchronously, so the fragment's view exists on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = fragment.getView().findViewById(R.id.els_category_list);
        // The categories arrive from the backend after the fragment is shown, so the test polls
        // until the adapter is set.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });

        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // With categories present, the empty view is GONE.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.els_category_empty).getVisibility());
        // Row 0 is created and bound by hand from the adapter, with the list as parent, so its
        // item view can be clicked directly.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.elscategory_item_recycleview_item).performClick();

        // The next started intent is the one the row click sent from the host activity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ElsCategoriesMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cat-1", intent.getStringExtra("categoryId"));
        assertEquals("管理", intent.getStringExtra("categorytitle"));
        // The children travel as a Serializable extra, hence the unchecked cast. Index 1 of
        // cat-1's children is cat-1-2, the id the category screen test opens directly.
        @SuppressWarnings("unchecked")
        List<ElsCategory> children = (List<ElsCategory>) intent.getSerializableExtra("childcategories");
        assertEquals("cat-1-2", children.get(1).getCategoryId());
    }
}
