package com.galmetra.android.defaults.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The live home screen's tabs, one fragment a page in the given order. */
public class LiveMainViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public LiveMainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
