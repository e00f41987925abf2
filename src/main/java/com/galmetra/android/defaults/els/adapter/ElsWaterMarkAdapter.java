/*
 * Fills a grid with a fixed number of cells, each showing the current user's name from
 * MainApplication as a watermark.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;

/**
 * The watermark over the course video: the signed-in user's name repeated in each cell of the grid.
 */
public class ElsWaterMarkAdapter extends BaseAdapter {

    /**
     * The cell count is fixed; the grid's own settings decide how the cells are laid out.
     */
    private static final int CELLS = 12;

    private final Context mContext;

    public ElsWaterMarkAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        // Each item is the same name, read again on every call.
        return MainApplication.getUserName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only one row layout exists, so any recycled view can be reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.els_water_mark_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.els_water_mark_text)).setText(MainApplication.getUserName());
        return convertView;
    }
}
