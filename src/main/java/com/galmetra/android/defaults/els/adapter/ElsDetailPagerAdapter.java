package com.galmetra.android.defaults.els.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The course detail tabs: summary, study and comments.
 */
public class ElsDetailPagerAdapter extends ElsViewPagerAdapter {

    /**
     * The fragments must be given in tab order: summary, study, comments.
     */
    public ElsDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
