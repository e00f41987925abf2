/*
 * Pager adapter for the help pages that passes the fragment manager and page fragments straight to
 * ElsViewPagerAdapter and adds nothing.
 */
package com.galmetra.android.defaults.uc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galmetra.android.defaults.els.adapter.ElsViewPagerAdapter;

import java.util.List;

/**
 * 引导页每页一张图
 */
public class HelpViewPagerAdapter extends ElsViewPagerAdapter {

    public HelpViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
