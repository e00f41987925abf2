/*
 * Supplies a FragmentStatePagerAdapter whose pages come from a caller-given fragment list, with
 * position indexing the list and the page count being its size.
 */
package com.galmetra.biz.mine.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

/**
 * <p>
 * 描述：我的收藏首页 ViewPager 的适配器
 */
class MineCollectionsIndexViewpagerAdapter(fm: FragmentManager?, var list: List<Fragment>?) :
    FragmentStatePagerAdapter(fm) {

    /**
     * Throws if list is null, because it is dereferenced with !!.
     */
    override fun getCount(): Int {
        return list!!.size
    }

    override fun getItem(position: Int): Fragment {
        return list!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
    }

}
