/*
 * Fixes the list's status filter to STATUS_FINISH. Paging, keyword and rows come from
 * LiveActivityListAdapter.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;

import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.mc.comp.listview.TbcListView;

/** The live activities that have ended. */
public class LiveFinishAdapter extends LiveActivityListAdapter {

    public LiveFinishAdapter(TbcListView listView, Context context) {
        super(listView, context, PelvaDorActivityInfo.STATUS_FINISH);
    }
}
