/*
 * A BaseAdapter over a private ActInfo list. Each row is a bare View, and a row passed in is
 * reused.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmetra.android.defaults.tam.domain.ActInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页活动列表的适配器（发现页当前不显示活动列表）
 */
public class DiscoverListAdapter extends BaseAdapter {

    private final List<ActInfo> mActs = new ArrayList<>();

    @Override
    public int getCount() {
        return mActs.size();
    }

    @Override
    public ActInfo getItem(int position) {
        return mActs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row; otherwise makes an empty View.
        return convertView != null ? convertView : new View(parent.getContext());
    }
}
