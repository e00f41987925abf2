/*
 * Lists OemInfo projects with the name, a start–end range and a status label, greying finished
 * ones. The status is computed by OemUtil from the whole record, not read from a field. The list
 * is held by reference and updateData rebinds everything; a row tap fires an event call and passes
 * the bound record to the listener when one is set.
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
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.oem.util.OemUtil;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

public class TaskOemListAdapter extends RecyclerView.Adapter<TaskOemListAdapter.TaskViewHolder> {

	private List<OemInfo> mOemInfoList;
	private OnOemTaskClickListener mOnOemTaskClickListener;

	public TaskOemListAdapter(List<OemInfo> oemInfoList) {
		this.mOemInfoList = oemInfoList;
	}

	public void updateData(List<OemInfo> oemInfoList) {
		this.mOemInfoList = oemInfoList;
		this.notifyDataSetChanged();
	}

	@Override
	public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_oem_list_item, parent, false);
		return new TaskViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(TaskViewHolder holder, int position) {
		final OemInfo oemInfo = mOemInfoList.get(position);
		if (oemInfo != null) {
			//名字
			holder.nameTv.setText(oemInfo.getProjectName());

			//起止时间
			String startDate = DateUtil.formatDate(oemInfo.getStartTime(), "yyyy-MM-dd HH:mm");
			long endTime =oemInfo.getEndTime();
			String endDate = null;
			// An end time of 0 is shown with the oem_no_end_time string instead of a formatted
			// date.
			if (0L != endTime){
			endDate = DateUtil.formatDate(oemInfo.getEndTime(), "yyyy-MM-dd HH:mm");
			}else {
				endDate = ResourcesUtils.getString(R.string.oem_no_end_time);
			}
			// Start and end are passed to oem_duration_time as two arguments, start first.
			holder.durationTimeTv.setText(ResourcesUtils.getString(R.string.oem_duration_time, startDate, endDate));

			// The same computed status drives both the label and the colour test below.
			String status = OemUtil.getOemStatus(oemInfo);
			//状态
			holder.progressTv.setText(OemUtil.getStateName(status));

			// Matching ignores case, so "finished" greys the row too; a null status fails both
			// tests and keeps the active colours.
			if ("FINISHED".equalsIgnoreCase(status) || "ACCOMPLISH".equalsIgnoreCase(status)) {
				holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
				holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
			} else {
				holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_title_text_color));
				holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			}
		}

		// Hidden only on the last row; both branches are needed because holders are recycled.
		if (position == mOemInfoList.size() - 1) {
			holder.dividerLine.setVisibility(View.GONE);
		} else {
			holder.dividerLine.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on each bind, so a click reports the record currently bound;
		// the event call runs only when a listener is set.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnOemTaskClickListener != null) {
					CkEventColectionUtil.TaskAssessLoading();
					mOnOemTaskClickListener.onItemClick(oemInfo);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return mOemInfoList == null ? 0 : mOemInfoList.size();
	}

	public class TaskViewHolder extends RecyclerView.ViewHolder {
		TextView nameTv;
		TextView durationTimeTv;
		TextView progressTv;
		View dividerLine;
		LinearLayout itemLayout;

		public TaskViewHolder(View itemView) {
			super(itemView);
			nameTv = (TextView) itemView.findViewById(R.id.task_oem_list_item_name_tv);
			durationTimeTv = (TextView) itemView.findViewById(R.id.task_oem_list_item_duration_time_tv);
			progressTv = (TextView) itemView.findViewById(R.id.task_oem_list_item_progress_tv);
			dividerLine = (View) itemView.findViewById(R.id.task_oem_list_item_divider);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.task_oem_list_item_layout);
		}
	}

	public void setOnOemTaskClickListener(OnOemTaskClickListener listener) {
		this.mOnOemTaskClickListener = listener;
	}

	public interface OnOemTaskClickListener {
		void onItemClick(OemInfo item);
	}
}
