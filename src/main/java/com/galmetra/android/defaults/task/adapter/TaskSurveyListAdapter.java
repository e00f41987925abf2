/*
 * Shows survey tasks in a RecyclerView, one row per SurveyInfo, with the survey's name, its start
 * to end dates and a progress label. The label comes from comparing the survey's start and end
 * times with the current clock. The list reference given to the constructor or to updateData is
 * stored as is and read on every bind. Changes made to that list show up only after updateData or
 * another notify call. Row taps go to the listener set through setOnSurveyTaskClickListener, and
 * do nothing until one is set.
 */
package com.galmetra.android.defaults.task.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

public class TaskSurveyListAdapter extends RecyclerView.Adapter<TaskSurveyListAdapter.TaskViewHolder> {
    /**
     * Null until setOnSurveyTaskClickListener is called. The click handler reads this field when
     * the tap happens, so a listener set after a row was bound still gets that row's taps.
     */
    private OnSurveyTaskClickListener        mOnSurveyTaskClickListener;
    /**
     * May be null, and getItemCount treats null as zero rows. Entries may also be null;
     * onBindViewHolder then skips the text and color setup.
     */
    private List<SurveyInfo>                surveyList;

    public TaskSurveyListAdapter(List<SurveyInfo> list) {
        super();
        surveyList = list;
    }

    /**
     * Swaps the whole list reference and redraws every row, with no per-item diffing.
     */
    public void updateData(List<SurveyInfo> list) {
        surveyList = list;
        notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching means layout params from the item's root
        // are applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_survey_list_item, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // Final so that the click listener created below keeps this row's survey.
        final SurveyInfo surveyInfo = surveyList.get(position);
        // A null entry leaves the recycled holder's texts and colors as they were from its
        // previous binding.
        if (surveyInfo != null) {
            holder.nameTv.setText(surveyInfo.getSurveyName());

            // Both times are formatted to day precision for display. They are also compared as
            // epoch milliseconds against System.currentTimeMillis below.
            String startDate = DateUtil.formatDate(surveyInfo.getStartTime(), "yyyy-MM-dd");
            String endDate = DateUtil.formatDate(surveyInfo.getEndTime(), "yyyy-MM-dd");
            holder.durationTimeTv.setText(ResourcesUtils.getString(R.string.survey_duration_time, startDate, endDate));

            // Picks the status from the time window. If start <= now <= end, the survey is in
            // progress: ACCOMPLISH if joined, otherwise ENTER. If end < now it is EXPIRE, else
            // NO_START. Both bounds are inclusive. Example: start 1000, end 2000, now 2000, not
            // joined gives ENTER.
            String surveyStatus ="NO_START";
            long currentTime = System.currentTimeMillis();
             if (surveyInfo.getStartTime() <= currentTime &&
                surveyInfo.getEndTime() >= currentTime) {
                //进行中
                if (surveyInfo.getJoined()) {
                    surveyStatus = "ACCOMPLISH";
                } else {
                    surveyStatus = "ENTER";
                }
            } else if (surveyInfo.getEndTime() < currentTime) {
                //已过期
                surveyStatus = "EXPIRE";
            } else if (surveyInfo.getStartTime() > currentTime) {
                //未开始
                surveyStatus = "NO_START";
            }

            String progress = "";
            // Runs the same time tests again to choose the label text. Each branch sets
            // surveyStatus to the same value the first pass chose, and exactly one branch always
            // matches.
            if (surveyInfo.getStartTime() <= currentTime &&
                    surveyInfo.getEndTime() >= currentTime) {
                //进行中
                if (surveyInfo.getJoined()) {
                    progress = ResourcesUtils.getString(R.string.survey_state_accomplish);
                    surveyStatus = "ACCOMPLISH";
                } else {
                    progress = ResourcesUtils.getString(R.string.survey_state_not_accomplish);
                    surveyStatus = "ENTER";
                }
            } else if (surveyInfo.getEndTime() < currentTime) {
                //已过期
                progress = ResourcesUtils.getString(R.string.survey_state_expire);
                surveyStatus = "EXPIRE";
            } else if (surveyInfo.getStartTime() > currentTime) {
                //未开始
                progress = ResourcesUtils.getString(R.string.survey_state_not_start);
            }
            holder.progressTv.setText(progress);

            // Only in-progress surveys not yet joined get the highlight colors; accomplished,
            // expired and not-started rows use the hint color. Both branches set both colors so
            // that a recycled holder drops the previous row's colors.
            if ("ENTER".compareTo(surveyStatus) == 0) {
                holder.nameTv.setTextColor(
                        ResourcesUtils.getColor(R.color.app_content_text_color));
                holder.progressTv.setTextColor(
                        ResourcesUtils.getColor(R.color.themeColor));
            } else {
                holder.nameTv.setTextColor(
                        ResourcesUtils.getColor(R.color.app_hint_text_color));
                holder.progressTv.setTextColor(
                        ResourcesUtils.getColor(R.color.app_hint_text_color));
            }
        }

        // Hides the divider under the last row only. It is set in both directions because holders
        // are reused at other positions.
        if(position == surveyList.size() -1){
            holder.dividerLine.setVisibility(View.GONE);
        }else{
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind and replaces the one from this view's previous
        // position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSurveyTaskClickListener != null) {
                    // The event is recorded before the callback, and only when a listener is set.
                    CkEventColectionUtil.TaskSurveyLoading();
                    mOnSurveyTaskClickListener.onItemClick(surveyInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return surveyList == null ? 0 : surveyList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does no findViewById calls.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {

		TextView nameTv,durationTimeTv,progressTv;
		View dividerLine;
		LinearLayout itemLayout;

        public TaskViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.task_survey_list_item_name_tv);
            durationTimeTv = view.findViewById(R.id.task_survey_list_item_duration_time_tv);
            progressTv = view.findViewById(R.id.task_survey_list_item_progress_tv);
            dividerLine = view.findViewById(R.id.task_survey_list_item_divider);
            itemLayout = view.findViewById(R.id.task_survey_list_item_layout);
        }
    }

    public interface OnSurveyTaskClickListener {
        void onItemClick(SurveyInfo surveyInfo);
    }

    public void setOnSurveyTaskClickListener(OnSurveyTaskClickListener listener) {
        mOnSurveyTaskClickListener = listener;
    }
}
