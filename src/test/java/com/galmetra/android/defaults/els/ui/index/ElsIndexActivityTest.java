/*
 * Starts the course centre and reads its two pager lists once each has loaded. The excellent list
 * must show course-2002 ahead of course-2001. After paging to the second tab, the newest list must
 * show five courses, led by course-2003.
 */
package com.galmetra.android.defaults.els.ui.index;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedInTest;

/**
 * The course centre (ElsIndexActivity, as the task page opens it) lists the excellent courses
 * (best rated first) and the newest courses the user may choose.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsIndexActivityTest extends SignedInTest {

    /**
     * Polls until the list with this id exists, is DONE and has a row past the header, then
     * returns its adapter. The view is looked up on every poll, and the null check covers a pager
     * page not yet created.
     */
    private static ListAdapter loaded(final ElsIndexActivity activity, final int listId) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TbcListView list = activity.findViewById(listId);
                return list != null && list.currentState == TbcListView.State.DONE && list.getAdapter().getCount() > 1;
            }
        });
        return ((TbcListView) activity.findViewById(listId)).getAdapter();
    }

    @Test
    public void excellentAndNewestListsShowTheirCourses() {
        ElsIndexActivity activity = Robolectric.buildActivity(ElsIndexActivity.class).setup().get();

        ListAdapter excellent = loaded(activity, R.id.excellent_courses_list);
        // row 0 is the pull-to-refresh header
        assertEquals(3, excellent.getCount());
        // Courses start at position 1; best rated first puts course-2002 ahead of course-2001.
        assertEquals("course-2002", ((ElsCourseInfo) excellent.getItem(1)).getId());
        assertEquals("course-2001", ((ElsCourseInfo) excellent.getItem(2)).getId());

        ((ViewPager) activity.findViewById(R.id.els_index_view_pager)).setCurrentItem(1);
        // Paging to item 1 shows the all-courses list, which is then awaited like the first.
        ListAdapter newest = loaded(activity, R.id.all_courses_list);
        // Six rows are the header plus five courses; position 4 is not checked.
        assertEquals(6, newest.getCount());
        assertEquals("course-2003", ((ElsCourseInfo) newest.getItem(1)).getId());
        assertEquals("course-2001", ((ElsCourseInfo) newest.getItem(2)).getId());
        assertEquals("course-2002", ((ElsCourseInfo) newest.getItem(3)).getId());
        assertEquals("course-2006", ((ElsCourseInfo) newest.getItem(5)).getId());
    }
}
