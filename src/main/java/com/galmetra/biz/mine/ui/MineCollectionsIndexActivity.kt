/*
 * Builds a collections screen with four tabs, each paired with one fragment page in a ViewPager.
 * initData fills the tab titles and the fragments in matching order, and initView must run
 * afterwards because it reads those lists. Tapping a tab moves the pager, and the pager's
 * page-change callback moves the tab highlight, which keeps the two in step. A manage button
 * toggles an edit mode that is pushed to all four fragments at once.
 */
package com.galmetra.biz.mine.ui

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.ui.adapter.MineCollectionsIndexTabsAdapter
import com.galmetra.biz.mine.ui.adapter.MineCollectionsIndexViewpagerAdapter
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.TabBean
import com.galmetra.lib.base.utils.ResUtils
import kotlinx.android.synthetic.main.biz_mine_collections_index_activity.*

class MineCollectionsIndexActivity : BaseActivity() {

    // Flipped by each tap on the manage button and passed to setManageMode; it starts off,
    // matching the initial button label.
    private var mInManageMode = false

    private val tabList: ArrayList<TabBean> by lazy {
        ArrayList<TabBean>()
    }

    private val tabAdapter: MineCollectionsIndexTabsAdapter by lazy {
        MineCollectionsIndexTabsAdapter(tabList)
    }

    private val fgList: ArrayList<Fragment> by lazy {
        ArrayList<Fragment>()
    }

    private val mineCollectedCourseFragment: MineCollectedCourseFragment by lazy {
        MineCollectedCourseFragment()
    }
    private val mineCollectedKmFragment: MineCollectedKmFragment by lazy {
        MineCollectedKmFragment()
    }
    private val mineCollectedQaFragment: MineCollectedQaFragment by lazy {
        MineCollectedQaFragment()
    }
    private val mineCollectedSvFragment: MineCollectedSvFragment by lazy {
        MineCollectedSvFragment()
    }

    override fun layoutId(): Int = R.layout.biz_mine_collections_index_activity

    // Titles and fragments are added in pairs, so index i in tabList labels page i in fgList; for
    // example, position 2 is the Qa tab and mineCollectedQaFragment.
    override fun initData() {
        tabList.add(TabBean(ResUtils.getString(R.string.biz_mine_collocation_course_tab_title)))
        fgList.add(mineCollectedCourseFragment)
        tabList.add(TabBean(ResUtils.getString(R.string.biz_mine_collocation_km_tab_title)))
        fgList.add(mineCollectedKmFragment)
        tabList.add(TabBean(ResUtils.getString(R.string.biz_mine_collocation_qa_tab_title)))
        fgList.add(mineCollectedQaFragment)
        tabList.add(TabBean(ResUtils.getString(R.string.biz_mine_collocation_sv_tab_title)))
        fgList.add(mineCollectedSvFragment)
    }

    override fun initView() {
        ivMineCollectionBack.setOnClickListener {
            finish()
        }

        rvMineCollectionTabList.isFocusable = false
        // The span count equals the number of tabs (four), so every tab gets one column in a
        // single row; tabList must already be filled, since a span count of zero is rejected.
        rvMineCollectionTabList.layoutManager =
            GridLayoutManager(mContext, tabList.size)
        // Only the pager is moved here; its onPageSelected callback then updates the tab
        // highlight.
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            vpMineCollectionResults.currentItem = position

        }
        rvMineCollectionTabList.adapter = tabAdapter
        // Highlights the first tab to match the pager's starting page, since setting the adapter
        // does not fire onPageSelected.
        tabAdapter.setSelected(0)


        vpMineCollectionResults.adapter =
            MineCollectionsIndexViewpagerAdapter(supportFragmentManager, fgList)
        vpMineCollectionResults.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabAdapter.setSelected(position)
            }

        })

        // keep all four collection pages alive while switching tabs
        vpMineCollectionResults.offscreenPageLimit = 3
        tvMineCollectionManage.setOnClickListener {
            mInManageMode = !mInManageMode
            setManageMode(mInManageMode)
        }
    }

    // Sets the button label to the action that the next tap will perform, and applies the same
    // edit flag to every fragment, including pages not currently visible.
    private fun setManageMode(isManageMode: Boolean) {
        if (isManageMode) {
            tvMineCollectionManage.text = ResUtils.getString(R.string.cancel)
            mineCollectedCourseFragment.setEditMode(true)
            mineCollectedKmFragment.setEditMode(true)
            mineCollectedQaFragment.setEditMode(true)
            mineCollectedSvFragment.setEditMode(true)
        } else {
            tvMineCollectionManage.text = ResUtils.getString(R.string.app_manage)
            mineCollectedCourseFragment.setEditMode(false)
            mineCollectedKmFragment.setEditMode(false)
            mineCollectedQaFragment.setEditMode(false)
            mineCollectedSvFragment.setEditMode(false)
        }
    }
}
