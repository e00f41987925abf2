package com.galmetra.android.defaults.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galmetra.android.defaults.els.adapter.ElsViewPagerAdapter;

import java.util.List;

/** The live home screen's tabs, one fragment a page in the given order. */
public class LiveMainViewPagerAdapter extends ElsViewPagerAdapter {

    public LiveMainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Pages come from the list as given; nothing is added or reordered here.
        super(fm, fragments);
    }
}
