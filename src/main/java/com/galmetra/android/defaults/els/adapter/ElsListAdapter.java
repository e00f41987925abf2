/*
 * Shows a paged course list inside a TbcListView, with one row per ElsCourseInfo. Loading goes
 * through BaseListViewAdapter.loadData, which hands the page request to whatever onLoadListener a
 * subclass or screen has set. A missing listener, a null result and an exception all become a null
 * page. getItemView binds the rows of the base class's itemList with a tag-held ViewHolder.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * A paged list of courses: cover, title, score and whether the user has chosen the course. The
 * pages come from the onLoadListener the screen sets.
 */
public class ElsListAdapter extends BaseListViewAdapter<ElsCourseInfo> {

    /**
     * The pluggable loading step; subclasses such as ElsCategoriesAdapter set it in their
     * constructor.
     */
    public interface onLoadListener {
        /** Runs on a worker thread; returns the page loaded, or null when there is none. */
        Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception;
    }

    /**
     * Protected so subclasses can use it; here it inflates rows and formats the score string.
     */
    protected final Context mContext;
    private onLoadListener mOnLoadListener;

    public ElsListAdapter(TbcListView listView, Context context) {
        super(listView);
        this.mContext = context;
    }

    public void setOnLoadListener(onLoadListener listener) {
        this.mOnLoadListener = listener;
    }

    @Override
    public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
        // With no listener, the load ends the same way as a failed one.
        if (mOnLoadListener == null) {
            return null;
        }
        // Every exception from the listener is caught and logged as text, so the caller sees only
        // a null page.
        try {
            return mOnLoadListener.onLoad(page);
        } catch (Exception e) {
            LogUtil.debug("load course list failed", String.valueOf(e));
            return null;
        }
    }

    /**
     * Left empty: a finished load needs no extra main-thread work here.
     */
    @Override
    protected void updateMainView(Message msg) {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if its tag is this ViewHolder. Otherwise the row layout
        // is inflated again.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.els_course_list_item, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.els_course_item_cover);
            holder.title = (TextView) convertView.findViewById(R.id.els_course_item_title);
            holder.score = (TextView) convertView.findViewById(R.id.els_course_item_score);
            holder.status = (TextView) convertView.findViewById(R.id.els_course_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // itemList is the base class's list of loaded courses, indexed by list position.
        ElsCourseInfo course = itemList.get(position);
        ImageLoader.setRoundCornerCoverImage(holder.cover, course.getCoverImgUrl(), R.drawable.els_course_cover_default_new);
        holder.title.setText(course.getCourseTitle());
        // A null score shows as blank text. A score such as 4.5 goes through String.valueOf into
        // the els_course_item_score format.
        holder.score.setText(course.getScore() == null ? ""
                : mContext.getString(R.string.els_course_item_score, String.valueOf(course.getScore())));
        // A course counts as chosen only when its status is present and is not "UNCHECKED"; a null
        // status counts as not chosen.
        boolean chosen = course.getCourseStatus() != null && !"UNCHECKED".equals(course.getCourseStatus());
        holder.status.setText(chosen ? R.string.els_course_item_chosen : R.string.els_course_item_not_chosen);
        return convertView;
    }

    /**
     * Holds the four row views so that rebinding a recycled row skips the findViewById calls.
     */
    private static class ViewHolder {
        ImageView cover;
        TextView title;
        TextView score;
        TextView status;
    }
}
