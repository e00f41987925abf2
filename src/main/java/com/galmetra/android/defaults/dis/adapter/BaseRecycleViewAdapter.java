/*
 * Base RecyclerView adapter that holds the item list for subclasses and redraws all rows when the
 * list is replaced.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表 datas
 */
public abstract class BaseRecycleViewAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * Never null after setDatas, which swaps a null list for an empty one.
     */
    protected List<T> datas = new ArrayList<>();

    public List<T> getDatas() {
        return datas;
    }

    /** Shows this list (a null list as empty). */
    public void setDatas(List<T> datas) {
        // Keeps the caller's list itself, so later changes to it show after the next notify.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }
}
