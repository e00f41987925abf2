/*
 * Hosts the course centre as three pages in a ViewPager, with three text tabs above them. Tapping
 * a tab moves the pager, and every page change re-highlights the tabs, so both stay in step. When
 * a course detail returns, the result updates the row in listAdapter, which the list tabs set to
 * the list the course was opened from.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.els.adapter.ElsListAdapter;
import com.galmetra.android.defaults.els.adapter.ElsViewPagerAdapter;
import com.galmetra.android.defaults.els.ui.index.ElsCategoryFragment;
import com.galmetra.android.defaults.els.ui.index.ElsExcellentFragment;
import com.galmetra.android.defaults.els.ui.index.ElsNewestFragment;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The course centre: excellent courses, the newest courses and the category tree, one tab each.
 * When a course opened from a list closes, that list's row shows the course's new selection state.
 */
public class ElsIndexActivity extends BaseAppCompatActivity {

    /** The list a course was last opened from; set by the list tabs. */
    public ElsListAdapter listAdapter;

    /**
     * Tab i belongs to page i; the tab ids below are listed in the same order as the fragments.
     */
    private final TextView[] mTabs = new TextView[3];
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_index_activity);
        initFinishBtn(R.id.els_index_back);
        mViewPager = (ViewPager) findViewById(R.id.els_index_view_pager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ElsExcellentFragment());
        fragments.add(new ElsNewestFragment());
        fragments.add(new ElsCategoryFragment());
        // An offscreen limit equal to the page count keeps all three pages alive, so switching
        // tabs does not rebuild a page's list.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new ElsViewPagerAdapter(getSupportFragmentManager(), fragments));
        int[] tabIds = {R.id.els_index_tab_excellent, R.id.els_index_tab_newest, R.id.els_index_tab_category};
        for (int i = 0; i < tabIds.length; i++) {
            // The loop index is copied to a final local so each anonymous listener keeps its own
            // tab number.
            final int index = i;
            mTabs[i] = (TextView) findViewById(tabIds[i]);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page fires onPageSelected below, which does the highlighting.
                    mViewPager.setCurrentItem(index);
                }
            });
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The first tab is highlighted by hand because the pager does not report its initial page
        // as a page change.
        selectTab(0);
    }

    /**
     * Marks only the tab at position as selected and gives it the theme colour; every other tab
     * gets the gray text colour.
     */
    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
            mTabs[i].setTextColor(getResources().getColor(i == position ? R.color.themeColor : R.color.app_text_gray));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the result code equals ElsNativeUtil.REQUEST_COURSE_DETAIL and data is
        // present; a missing "hasSelectCourse" counts as false.
        if (resultCode == ElsNativeUtil.REQUEST_COURSE_DETAIL && data != null) {
            ElsNativeUtil.changeStatus(data.getBooleanExtra("hasSelectCourse", false),
                    data.getStringExtra("courseId"), listAdapter);
        }
    }
}
