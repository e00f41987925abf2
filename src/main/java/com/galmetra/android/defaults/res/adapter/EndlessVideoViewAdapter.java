/*
 * Builds one EndlessVideoFragment per VideoInfoVO for a ViewPager. Each video is passed to its
 * fragment as a serializable argument under "VIDEO_INFO". setDataList must supply the list before
 * the pager asks for the count or a page, because both methods read it directly.
 */
package com.galmetra.android.defaults.res.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.galmetra.android.defaults.res.ui.EndlessVideoFragment;

import java.util.List;

public class EndlessVideoViewAdapter extends FragmentPagerAdapter {

  private List<VideoInfoVO> mVideoInfoList;

  public void setDataList(List<VideoInfoVO> videoInfoList) {
    mVideoInfoList = videoInfoList;
  }

  public EndlessVideoViewAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    // A new fragment and argument bundle are built for each requested position.
    EndlessVideoFragment fragment = new EndlessVideoFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("VIDEO_INFO", mVideoInfoList.get(position));
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getCount() {
    return mVideoInfoList.size();
  }
}
