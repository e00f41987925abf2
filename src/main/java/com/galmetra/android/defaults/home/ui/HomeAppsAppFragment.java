/*
 * Shows one page of mobile apps in a grid and opens the app that is tapped. The list comes in
 * through newInstance and is stored in the fragment arguments. onCreate reads it back, and
 * onCreateView hands it to the grid adapter.
 */
package com.galmetra.android.defaults.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.home.adapter.HomeAppsFragmentGridViewAdapter;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.ArrayList;

public class HomeAppsAppFragment extends BaseAppFragment {
	private static final String DATA = "data";

	private ArrayList<MobileApp> mMobileAppList;

	public static HomeAppsAppFragment newInstance(ArrayList<MobileApp> mobileAppList) {
		HomeAppsAppFragment fragment = new HomeAppsAppFragment();
		Bundle bundle = new Bundle();
		// Keeping the list in the arguments, not only in a field, lets the framework restore it
		// when the fragment is recreated.
		bundle.putParcelableArrayList(DATA, mobileAppList);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Assumes the fragment was built by newInstance, because otherwise getArguments returns
		// null here.
		mMobileAppList = bundle.getParcelableArrayList(DATA);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.home_apps_fragment, container, false);
		GridView mGridView = (GridView) rootView.findViewById(R.id.home_apps_fragment_gridview);
		HomeAppsFragmentGridViewAdapter adapter = new HomeAppsFragmentGridViewAdapter(getActivity(), mMobileAppList);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter, which was built from mMobileAppList, and the
				// open is tagged with the source "android_banner".
				MobileApp tempData = (MobileApp) parent.getItemAtPosition(position);
				MobileAppUtil.openApp(getActivity(), tempData, "android_banner");
			}
		});
		return rootView;
	}
}
