/*
 * Opens a category's course screen with a title and a category id in its intent, waits for the
 * list to finish loading, then checks the course ids row by row. Sign-in comes from the
 * SignedInTest base class.
 */
package com.galmetra.android.defaults.els.ui;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedInTest;

/**
 * A category's course list (ElsCategoriesActivity) holds the courses of the category and its
 * children that the user may load, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsCategoriesActivityTest extends SignedInTest {

    @Test
    public void categoryListsItsAndItsChildrensCoursesNewestFirst() {
        Intent intent = new Intent();
        // The screen reads the title and the category id under these two extra keys.
        intent.putExtra("categorytitle", "管理");
        intent.putExtra("categoryId", "cat-1");
        ElsCategoriesActivity activity = Robolectric.buildActivity(ElsCategoriesActivity.class, intent).setup().get();
        final TbcListView list = activity.findViewById(R.id.els_categories_listview);
        // DONE alone is not enough: the count must also exceed the header row, so the courses
        // themselves have arrived.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.currentState == TbcListView.State.DONE && list.getAdapter().getCount() > 1;
            }
        });

        ListAdapter adapter = list.getAdapter();
        // row 0 is the pull-to-refresh header
        assertEquals(3, adapter.getCount());
        assertEquals("course-2003", ((ElsCourseInfo) adapter.getItem(1)).getId());
        assertEquals("course-2001", ((ElsCourseInfo) adapter.getItem(2)).getId());
    }
}
