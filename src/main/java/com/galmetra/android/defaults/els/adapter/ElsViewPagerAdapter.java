/*
 * Provides ViewPager pages from a list of fragments given by the caller; page i is fragment i of
 * that list.
 */
package com.galmetra.android.defaults.els.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, one a tab, in the order given.
 */
public class ElsViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so the caller keeps ownership of the list and its order.
     */
    private final List<Fragment> mFragments;

    public ElsViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
