/*
 * Lists PelvaDorActivityInfo items on the third page of LiveMainActivity's pager and opens
 * LiveDetailActivity on a tap. It follows the same steps as LiveBroadcastFragment, except that it
 * uses LiveFinishAdapter and its own layout and keeps the list's default empty view, since
 * setDefalutEmptyView is not called here.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.adapter.LiveFinishAdapter;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveFinishPresenter;
import com.galmetra.android.defaults.live.view.LiveFinishView;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class LiveFinishFragment extends BaseMVPFragment<LiveFinishPresenter> implements LiveFinishView {
    /**
     * Root view from onCreateView; showActivityInfoList depends on it being assigned first.
     */
    View fragmentView;

    @Override
    protected LiveFinishPresenter initPresenter() {
        // Presenter bound to this fragment as its LiveFinishView.
        return new LiveFinishPresenter(this);
    }

    public static LiveFinishFragment newInstance() {
        return new LiveFinishFragment();
    }

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.live_finish, container, false);
        showActivityInfoList();    
        return fragmentView;
    }

    private void showActivityInfoList(){
    	TbcListView mListView = (TbcListView) fragmentView.findViewById(R.id.live_finish_listview);
    	// The adapter is given the list view and host activity, and it is attached before the
    	// click listener and the data load.
    	LiveFinishAdapter liveFinishAdapter = new LiveFinishAdapter(mListView, getActivity());
        mListView.setAdapter(liveFinishAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter only holds PelvaDorActivityInfo; a null item shows a
                // toast instead.
                PelvaDorActivityInfo activityInfo = (PelvaDorActivityInfo) parent.getItemAtPosition(position);
                if (activityInfo != null){
                    Intent liveDetailIntent = new Intent();
                    liveDetailIntent.setClass(getActivity(), LiveDetailActivity.class);
                    // Same extras and key names as LiveBroadcastFragment, only put in the opposite
                    // order, which makes no difference to the Intent.
                    liveDetailIntent.putExtra("enableGain", activityInfo.getEnableGain());
                    liveDetailIntent.putExtra("PelvaDorActivityInfo", activityInfo);
                    startActivity(liveDetailIntent);
                }else{
                    ActivityUtils.showShortToast(getActivity(), "数据源错误");
                }
            }
        });
        // Loading starts only once the adapter and listener are set, so rows from the first load
        // are already clickable.
        liveFinishAdapter.updateData(true);
    }  
}
