/*
 * Supplies a grid with one text cell per app in the given list, and each cell shows only the app
 * name. The list is stored as passed, not copied, so changes to it appear only after the grid is
 * told to redraw.
 */
package com.galmetra.android.defaults.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;

import java.util.List;

/**
 * 首页常用应用宫格：每格显示应用名称
 */
public class HomeAppsFragmentGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MobileApp> mMobileAppList;

    public HomeAppsFragmentGridViewAdapter(Context context, List<MobileApp> mobileAppList) {
        this.mContext = context;
        this.mMobileAppList = mobileAppList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing. getItem and
        // getView still assume a non-null list, but the grid calls them only for positions below
        // this count.
        return mMobileAppList == null ? 0 : mMobileAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMobileAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused without checking its type. The item layout must therefore
        // inflate to a bare TextView, or this cast throws.
        TextView nameTv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.home_apps_grid_item, parent, false));
        nameTv.setText(mMobileAppList.get(position).getAppName());
        return nameTv;
    }
}
