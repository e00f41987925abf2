/*
 * Lists PelvaDorActivityInfo items on the first page of LiveMainActivity's pager and opens
 * LiveDetailActivity for a tapped item. onCreateView inflates the layout, then
 * showActivityInfoList binds a LiveBroadcastAdapter to the list, attaches the click handler and
 * asks the adapter to load data.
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
import com.galmetra.android.defaults.live.adapter.LiveBroadcastAdapter;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveBroadcastPresenter;
import com.galmetra.android.defaults.live.view.LiveBroadcastView;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class LiveBroadcastFragment extends BaseMVPFragment<LiveBroadcastPresenter> implements LiveBroadcastView {
    /**
     * Kept from onCreateView so showActivityInfoList can look up the list inside it; it is
     * assigned before that call.
     */
    View fragmentView;

    @Override
    protected LiveBroadcastPresenter initPresenter() {
        // Presenter bound to this fragment as its LiveBroadcastView.
        return new LiveBroadcastPresenter(this);
    }

    public static LiveBroadcastFragment newInstance() {
        return new LiveBroadcastFragment();
    }

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.live_broadcast, container, false);
        showActivityInfoList();
        return fragmentView;
    }
    
    private void showActivityInfoList(){
        TbcListView tbcListView = (TbcListView) fragmentView.findViewById(R.id.live_broadcast_listview);
        tbcListView.setDefalutEmptyView(null);
        final LiveBroadcastAdapter liveBroadcastAdapter = new LiveBroadcastAdapter(tbcListView, getActivity());
        tbcListView.setAdapter(liveBroadcastAdapter);
        tbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter holds only PelvaDorActivityInfo items; a null item
                // gets a toast instead of a crash.
                PelvaDorActivityInfo activityInfo = (PelvaDorActivityInfo) parent.getItemAtPosition(position);
                if (activityInfo != null){
                    Intent liveDetailIntent = new Intent();
                    liveDetailIntent.setClass(getActivity(), LiveDetailActivity.class);
                    // LiveDetailActivity gets the whole item under the key PelvaDorActivityInfo,
                    // plus its enableGain value as a separate extra; both key names must match
                    // what the detail screen reads.
                    liveDetailIntent.putExtra("PelvaDorActivityInfo", activityInfo);
                    liveDetailIntent.putExtra("enableGain", activityInfo.getEnableGain());
                    startActivity(liveDetailIntent);
                }else{
                    // Reached only when the tapped position yields no item.
                    ActivityUtils.showShortToast(getActivity(), "数据源错误");
                }
            }
        });
        // The load is triggered last, once the adapter and click handler are in place, so rows
        // from the first load are already clickable; LiveFinishFragment passes true the same way.
        liveBroadcastAdapter.updateData(true);
    }  
}
