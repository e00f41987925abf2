/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment, and titles each page
 * with its 1-based number.
 */
package com.galmetra.android.defaults.res.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DisBannerPagerAdapter extends FragmentPagerAdapter {



    private List<Fragment> list;

    public DisBannerPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gets the title "1", position 1 gets "2".
        return "" + (position + 1);
    }

}
