/*
 * Fixes the list's status filter to STATUS_LIVE. Paging, keyword and row binding all come from
 * LiveActivityListAdapter.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;

import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.mc.comp.listview.TbcListView;

/** The live activities broadcasting now. */
public class LiveBroadcastAdapter extends LiveActivityListAdapter {

    public LiveBroadcastAdapter(TbcListView listView, Context context) {
        super(listView, context, PelvaDorActivityInfo.STATUS_LIVE);
    }
}
