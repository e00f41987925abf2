/*
 * List adapter for live activities, filtered by a status fixed at construction and a keyword that
 * can change. loadData fetches one page synchronously through PelvaDorLiveService.listActivity. It
 * returns the server's page, or null on any failure. getItemView binds each row from itemList.
 * formatTime and statusText are static helpers for showing a time and a status, and code outside
 * the adapter can call them too. Subclasses only choose the status.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pages of live activities of one status (all statuses when null) whose name holds the keyword,
 * one row each: cover, name, host, start time and status.
 */
public class LiveActivityListAdapter extends BaseListViewAdapter<PelvaDorActivityInfo> {

    protected final Context mContext;
    private final String mStatus;
    /**
     * Read on every loadData call, so setKeyword takes effect on the next page load. A null
     * keyword is left out of the request.
     */
    private String mKeyword;

    public LiveActivityListAdapter(TbcListView listView, Context context, String status) {
        super(listView);
        this.mContext = context;
        this.mStatus = status;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    @Override
    public Page<PelvaDorActivityInfo> loadData(Page<PelvaDorActivityInfo> page) {
        // Rows of the previous load are not sent back with the paging fields.
        page.setRows(null);
        try {
            // Blocking call: updateData runs this on its worker thread.
            ResponseModel<Page<PelvaDorActivityInfo>> response = ServiceManager.getCallService(PelvaDorLiveService.class)
                    .listActivity(page, mStatus, mKeyword).execute().body();
            // Only a successful response returns its page. An unsuccessful one logs its message at
            // debug level and falls through to return null, as does a null body or any exception.
            if (response != null && response.isSuccess()) {
                return response.getResult();
            }
            if (response != null) {
                LogUtil.debug("live listActivity", response.getMsg());
            }
        } catch (Exception e) {
            LogUtil.error("live listActivity", e);
        }
        return null;
    }

    @Override
    protected void updateMainView(Message msg) {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and stores its views in the tag. A recycled row reads them
        // back instead of looking them up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_list_item, parent, false);
            holder = new ViewHolder();
            holder.cover = convertView.findViewById(R.id.live_list_item_cover);
            holder.name = convertView.findViewById(R.id.live_list_item_name);
            holder.host = convertView.findViewById(R.id.live_list_item_host);
            holder.time = convertView.findViewById(R.id.live_list_item_time);
            holder.status = convertView.findViewById(R.id.live_list_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PelvaDorActivityInfo info = itemList.get(position);
        ImageLoader.setImageView(holder.cover, info.getCoverUrl(), R.drawable.live_list_item_default_cover, mContext);
        holder.name.setText(info.getActivityName());
        holder.host.setText(info.getHostName());
        holder.time.setText(formatTime(info.getStartTime()));
        holder.status.setText(statusText(info.getStatus()));
        return convertView;
    }

    /** "yyyy-MM-dd HH:mm", or "" without a time. */
    public static String formatTime(Long time) {
        // A missing start time shows as an empty string instead of failing when the Long is
        // unboxed.
        if (time == null) {
            return "";
        }
        // A new formatter is made on each call, using the device locale and time zone. For
        // example, 0 gives 1970-01-01 00:00 in UTC.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static int statusText(String status) {
        // The constant comes first so a null status just compares false. Anything that is neither
        // LIVE nor WILL, null included, shows as finished.
        if (PelvaDorActivityInfo.STATUS_LIVE.equals(status)) {
            return R.string.live_status_live;
        } else if (PelvaDorActivityInfo.STATUS_WILL.equals(status)) {
            return R.string.live_status_will;
        }
        return R.string.live_status_finish;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView name;
        TextView host;
        TextView time;
        TextView status;
    }
}
