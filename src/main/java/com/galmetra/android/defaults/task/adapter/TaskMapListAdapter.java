/*
 * Lists road-map projects with the name, stage count, total course period, total credit and a
 * whole-number completion percentage. A project whose completion text is "100" is drawn in hint
 * colours. The list is held by reference and updateData rebinds everything; a row tap fires an
 * event call and passes the bound project to the listener when one is set.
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
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;

import java.text.DecimalFormat;
import java.util.List;

public class TaskMapListAdapter extends RecyclerView.Adapter<TaskMapListAdapter.TaskViewHolder> {

	private List<RoadMapProjectInfo> mapList;

	private OnMapTaskClickListener mOnMapTaskClickListener;

	public TaskMapListAdapter(List<RoadMapProjectInfo> mapList) {
		this.mapList = mapList;
	}

	public void updateData(List<RoadMapProjectInfo> mapList) {
		this.mapList = mapList;
		this.notifyDataSetChanged();
	}

	@Override
	public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_map_list_item, parent, false);
		return new TaskViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(TaskViewHolder holder, int position) {
		final RoadMapProjectInfo mapInfo = mapList.get(position);
		if (mapInfo != null) {
			//名字
			holder.nameTv.setText(mapInfo.getProjectName());

			//阶段数（该地图共几个阶段）
			holder.stageTv.setText(" "+String.valueOf(mapInfo.getTotalStage()));
			//总时长（地图课程总学时）
			holder.periodTv.setText(" "+mapInfo.getTotalCoursePeriod());
			//总学分（地图课程总学分）
			holder.scoreTv.setText(" "+mapInfo.getTotalCourseScore());
			//进度
			String complete = "0";
			// A missing completion value is read as "0", giving 0%.
			if(mapInfo.getComplete() != null) {
				complete = mapInfo.getComplete();
			}

			// The text is parsed and reformatted with pattern "0", which keeps no fraction digits
			// and rounds half-even: "66.7" becomes 67, "66.5" becomes 66.
			double db = Double.parseDouble(complete);
			DecimalFormat formater = new DecimalFormat("0");
			int completePercent = Integer.parseInt(formater.format(db));

			// e.g. a completion of "66.7" is shown as "67%".
			holder.progressTv.setText(completePercent+"%");
			// The test compares the raw text, not the rounded number: "100" greys the row, while
			// "100.0" shows "100%" and keeps the active colours.
			if (complete.equals("100")) {
				holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
				holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
			} else {
				holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_title_text_color));
				holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			}
		}

		// Hidden only on the last row; both branches are needed because holders are recycled.
		if (position == mapList.size() - 1) {
			holder.dividerLine.setVisibility(View.GONE);
		} else {
			holder.dividerLine.setVisibility(View.VISIBLE);
		}

		// Rebinding replaces the listener, so a click reports the project currently bound to the
		// holder.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnMapTaskClickListener != null) {
					CkEventColectionUtil.TaskMapLoading();
					mOnMapTaskClickListener.onItemClick(mapInfo);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return mapList == null ? 0 : mapList.size();
	}

	/**
	 * Views are looked up once when the holder is created and reused on every bind.
	 */
	public class TaskViewHolder extends RecyclerView.ViewHolder {
		TextView nameTv;
		TextView stageTv;
		TextView periodTv;
		TextView scoreTv;
		TextView progressTv;
		View dividerLine;
		LinearLayout itemLayout;

		public TaskViewHolder(View itemView) {
			super(itemView);
			nameTv = (TextView) itemView.findViewById(R.id.task_map_list_item_name_tv);
			stageTv = (TextView) itemView.findViewById(R.id.task_map_list_item_stage_tv);
			periodTv = (TextView) itemView.findViewById(R.id.task_map_list_item_period_tv);
			scoreTv = (TextView) itemView.findViewById(R.id.task_map_list_item_score_tv);
			progressTv = (TextView) itemView.findViewById(R.id.task_map_list_item_progress_tv);
			dividerLine = (View) itemView.findViewById(R.id.task_map_list_item_divider);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.task_map_list_item_layout);
		}
	}

	public void setOnMapTaskClickListener(OnMapTaskClickListener listener) {
		mOnMapTaskClickListener = listener;
	}

	public interface OnMapTaskClickListener {

		void onItemClick(RoadMapProjectInfo item);
	}
}
