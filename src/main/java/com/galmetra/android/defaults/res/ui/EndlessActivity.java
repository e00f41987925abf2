/*
 * Shows a vertically paged list of videos and asks EndlessPresenter for further pages as the user
 * nears the end. Either a single video is loaded by the ResourceId extra, which turns further
 * paging off, or page 1 of the list is requested. Results arrive in showVideoInfoVOs, which
 * appends them to the list the pager adapter was given and decides from the batch size whether
 * another page exists.
 */
package com.galmetra.android.defaults.res.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.res.adapter.EndlessVideoViewAdapter;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.galmetra.android.defaults.res.presenter.EndlessPresenter;
import com.galmetra.android.defaults.res.view.EndlessView;
import com.galmetra.android.defaults.res.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class EndlessActivity extends BaseMVPActivity<EndlessPresenter> implements EndlessView {

    @BindView(R.id.vertical_view_pager)
    VerticalViewPager verticalViewPager;

    private EndlessVideoViewAdapter pagerAdapter;
    private List<VideoInfoVO> mVideoInfoList;
    /**
     * Holds the page number last requested; it starts at 1 and only grows.
     */
    private int pageNo = 1;
    private String resourceId;

    @Override
    protected EndlessPresenter initPresenter() {
        return new EndlessPresenter(this);
    }

    private boolean haveMore = true; //是否拉下一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.endless_activity);
        ButterKnife.bind(this);

        ImmersionBar.with(this).init();

        initData();
    }

    private void initData() {

        mVideoInfoList = new ArrayList<>();
        pagerAdapter = new EndlessVideoViewAdapter(getSupportFragmentManager());
        pagerAdapter.setDataList(mVideoInfoList);

        verticalViewPager.setOffscreenPageLimit(5);
        verticalViewPager.setAdapter(pagerAdapter);

        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private long lastScrollTime = 0;
            private boolean isLastPage = false;
            private boolean isDragging = false;  //是否用户手动拖拽

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                //屏蔽过于频繁的触发
                if (System.currentTimeMillis() - lastScrollTime < 1600) {
                    // Calls within 1600 ms of the last handled one are ignored, so the end-of-list
                    // toast appears at most once per 1600 ms.
                    return;
                }
                lastScrollTime = System.currentTimeMillis();

                //当前位置是最后一页&&用户在拖拽&&没有偏移&&不能加载下一页
                if (isLastPage && isDragging && positionOffsetPixels == 0 && !haveMore) {
                    // A toast appears when the user drags at the last page with no offset and no
                    // further page is expected.
                    showToast("\u5230\u5e95\u4e86");
                }

            }

            @Override
            public void onPageSelected(int position) {

                //是否加载下一页
                if (position == mVideoInfoList.size() - 3) {

                    // The fetch triggers when the user lands three pages from the end. For
                    // example, with 15 videos, selecting index 12 requests the next page.
                    if (haveMore) {

                        pageNo = pageNo + 1;
                        mPresenter.getVideoInfoVOList(pageNo);

                    }
                }

                // This is recomputed on every selection, so onPageScrolled knows whether the
                // current page is the last one.
                isLastPage = (position == mVideoInfoList.size() - 1);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Only the dragging state sets the flag; idle or settling clears it.
                isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });

        resourceId = getIntent().getStringExtra("ResourceId");
        if (StringUtils.isEmpty(resourceId)) {
            mPresenter.getVideoInfoVOList(pageNo);
        } else {
            mPresenter.getVideoInfo(resourceId);
            // A single resource has no next page, so paging stays off.
            haveMore = false;
        }
    }

    @OnClick(R.id.return_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showVideoInfoVOs(List<VideoInfoVO> videoInfoVOList) {

        if (videoInfoVOList != null) {
            // New items are appended to mVideoInfoList, the list handed to the adapter in
            // initData, and the adapter is then notified.
            mVideoInfoList.addAll(videoInfoVOList);
            pagerAdapter.notifyDataSetChanged();
        }

        // A batch of 15 or more means another page may exist. For example, 15 items keep paging
        // on, while 9 items or a null result turn it off.
        haveMore = videoInfoVOList != null && videoInfoVOList.size() >= 15;

    }
}
