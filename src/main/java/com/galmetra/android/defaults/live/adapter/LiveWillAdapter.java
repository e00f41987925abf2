/*
 * Fixes the list's status filter to STATUS_WILL. Paging, keyword and rows come from
 * LiveActivityListAdapter.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;

import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.mc.comp.listview.TbcListView;

/** The live activities that have not started. */
public class LiveWillAdapter extends LiveActivityListAdapter {

    public LiveWillAdapter(TbcListView listView, Context context) {
        super(listView, context, PelvaDorActivityInfo.STATUS_WILL);
    }
}
