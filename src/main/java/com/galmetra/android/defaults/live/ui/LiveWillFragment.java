/*
 * Builds the upcoming-lives list when the fragment's view is created and opens LiveDetailActivity
 * for a tapped item. initPresenter supplies a LiveWillPresenter to the MVP base. The list itself
 * loads through its own LiveWillAdapter, which onCreateView sets up and starts loading before it
 * returns the view.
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
import com.galmetra.android.defaults.live.adapter.LiveWillAdapter;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveWillPresenter;
import com.galmetra.android.defaults.live.view.LiveWillView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * Tab 1 of LiveMainActivity's pager: lives that have not started yet, opening the same detail
 * screen as the other tabs.
 */
public class LiveWillFragment extends BaseMVPFragment<LiveWillPresenter> implements LiveWillView {

    private View fragmentView;

    @Override
    protected LiveWillPresenter initPresenter() {
        return new LiveWillPresenter(this);
    }

    public static LiveWillFragment newInstance() {
        return new LiveWillFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because showActivityInfoList finds the list inside it, so it must be
        // assigned before that call.
        fragmentView = inflater.inflate(R.layout.live_will, container, false);
        showActivityInfoList();
        return fragmentView;
    }

    private void showActivityInfoList() {
        TbcListView listView = (TbcListView) fragmentView.findViewById(R.id.live_will_listview);
        // A new adapter is made each time the view is created, so a recreated view loads its list
        // again.
        LiveWillAdapter adapter = new LiveWillAdapter(listView, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PelvaDorActivityInfo activityInfo = (PelvaDorActivityInfo) parent.getItemAtPosition(position);
                if (activityInfo != null) {
                    Intent liveDetailIntent = new Intent(getActivity(), LiveDetailActivity.class);
                    liveDetailIntent.putExtra("PelvaDorActivityInfo", activityInfo);
                    // Same extras as the search screen and the circle link, so the detail screen
                    // behaves the same whichever way it is opened.
                    liveDetailIntent.putExtra("enableGain", activityInfo.getEnableGain());
                    startActivity(liveDetailIntent);
                }
            }
        });
        // Loading starts as soon as the adapter and click listener are in place.
        adapter.updateData(true);
    }
}
