/*
 * Shows exams as rows with the name, a start–end time range and a state label, greying the name
 * and label for finished states. The list is held by reference and updateData rebinds everything.
 * A row tap fires an event call and passes the bound ExamInfo to the listener, if one is set.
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
import com.galmetra.android.defaults.exam.domain.ExamInfo;
import com.galmetra.android.defaults.exam.util.ExamUtil;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

public class TaskExamListAdapter extends RecyclerView.Adapter<TaskExamListAdapter.TaskViewHolder> {

	private List<ExamInfo> examInfoList;
	private OnExamTaskClickListener mOnExamTaskClickListener;

	public TaskExamListAdapter(List<ExamInfo> examInfoList) {
		this.examInfoList = examInfoList;
	}

	public void updateData(List<ExamInfo> examInfoList) {
		this.examInfoList = examInfoList;
		this.notifyDataSetChanged();
	}

	@Override
	public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_exam_list_item, parent, false);
		return new TaskViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(TaskViewHolder holder, int position) {
		final ExamInfo examInfo = examInfoList.get(position);
		if (examInfo != null) {
			//名字
			holder.nameTv.setText(examInfo.getExamName());

			//考试时间
			String startDate = DateUtil.formatDate(examInfo.getStartTime(), "yyyy-MM-dd HH:mm");
			// Both times are formatted to minute precision and passed to exam_duration_time as two
			// arguments, start first.
			String endDate = DateUtil.formatDate(examInfo.getEndTime(), "yyyy-MM-dd HH:mm");
			holder.durationTimeTv.setText(ResourcesUtils.getString(R.string.exam_duration_time, startDate, endDate));

			//考试状态
			String status = examInfo.getExamStatus();
			// The label comes from ExamUtil, while the colour test below uses the raw status
			// string.
			holder.progressTv.setText(ExamUtil.getStateName(status));
			// Only "PASS", "END" and "JUDGING" are greyed; any other status, including null (the
			// constant's equals returns false), keeps the title and theme colours.
			if ("PASS".equals(status) || "END".equals(status) || "JUDGING".equals(status)) {
				holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
				holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
			} else {
				// Both colours are set in each branch so a recycled holder never keeps the grey of
				// an earlier row.
				holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_title_text_color));
				holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			}
		}

		// Hidden only on the last row; both branches are needed because holders are recycled.
		if (position == examInfoList.size() - 1) {
			holder.dividerLine.setVisibility(View.GONE);
		} else {
			holder.dividerLine.setVisibility(View.VISIBLE);
		}

		// Rebinding replaces the listener, so the click always reports the exam currently bound to
		// the holder.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnExamTaskClickListener != null) {
					//添加访问轨迹埋点
					CkEventColectionUtil.TaskExamLoading();
					mOnExamTaskClickListener.onItemClick(examInfo);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return examInfoList == null ? 0 : examInfoList.size();
	}

	public class TaskViewHolder extends RecyclerView.ViewHolder {
		TextView nameTv;
		TextView durationTimeTv;
		TextView progressTv;
		View dividerLine;
		LinearLayout itemLayout;

		public TaskViewHolder(View itemView) {
			super(itemView);

			nameTv = (TextView) itemView.findViewById(R.id.task_exam_list_item_name_tv);
			durationTimeTv = (TextView) itemView.findViewById(R.id.task_exam_list_item_duration_time_tv);
			progressTv = (TextView) itemView.findViewById(R.id.task_exam_list_item_progress_tv);
			dividerLine = (View) itemView.findViewById(R.id.task_exam_list_item_divider);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.task_exam_list_item_layout);
		}
	}

	public void setOnExamTaskClickListener(OnExamTaskClickListener listener) {
		this.mOnExamTaskClickListener = listener;
	}

	public interface OnExamTaskClickListener {
		void onItemClick(ExamInfo item);
	}
}
