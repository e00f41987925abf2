/*
 * Binds a list of MyCourseStudy records into RecyclerView rows showing the course name, a rounded
 * cover, the current step, the completion condition and a study-type tag. The list is held by
 * reference; updateData swaps it and forces a full rebind. Tapping a row fires an event call and
 * then hands the bound record to the registered listener; with no listener set, taps do nothing.
 */
package com.galmetra.android.defaults.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.MeCourseUtil;

import java.util.List;

public class TaskCourseListAdapter extends RecyclerView.Adapter<TaskCourseListAdapter.TaskViewHolder> {

	private Context mContext;
	/**
	 * Assigned directly, not copied, so changes made through the caller's list show up at the next
	 * bind; a null list is treated as empty by getItemCount.
	 */
	private List<MyCourseStudy> courseList;

	/**
	 * Null until setOnCourseTaskClickListener is called; read at click time rather than bind time,
	 * so a listener set after rows are bound still takes effect.
	 */
	private OnCourseTaskClickListener mOnCourseTaskClickListener;

	public TaskCourseListAdapter(List<MyCourseStudy> courseList, Context context) {
		this.courseList = courseList;
		mContext = context;
	}

	public void updateData(List<MyCourseStudy> courseList) {
		this.courseList = courseList;
		// Needed because the list reference changed without item-level notifications, so every
		// visible row must be rebound.
		this.notifyDataSetChanged();
	}

	@Override
	public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false applies its layout params while leaving
		// attachment to RecyclerView.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_course_list_item, parent, false);
		return new TaskViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(TaskViewHolder holder, int position) {
		// Declared final so the click listener below captures the record bound at this position.
		final MyCourseStudy studyRecord = courseList.get(position);
		if (studyRecord != null) {
			holder.courseName.setText(studyRecord.getCourseName());

			//图片加载
			ImageLoader.setRoundCornerCoverImage(
					holder.courseCover,
					studyRecord.getCouserImage(),
					R.drawable.els_cover_default_transverse_img);

			// Without course info the step, condition and tag are cleared so a recycled holder
			// shows nothing stale.
			if (studyRecord.getCourseInfo() != null) {

				//当前步骤显示
				if (studyRecord.getGetScoreTime() != null) {
					// When a score time is present, the step line shows the completion label in
					// place of the numeric step.
					holder.currentStep.setText(ResourcesUtils.getString(R.string.els_course_step, ResourcesUtils.getString(R.string.my_course_complete)));
				} else {
					// Concatenating with an empty string passes the step to getCourseStep as text,
					// e.g. step 2 becomes "2".
					holder.currentStep.setText(ResourcesUtils.getString(R.string.els_course_step, MeCourseUtil.getCourseStep(studyRecord.getCurrentStep() + "")));
				}

				holder.finishCondition.setText(ResourcesUtils.getString(R.string.els_complete_condition, MeCourseUtil.getCourseStep(studyRecord.getFinishCondition() + "")));

				//选修，必修
				switch (studyRecord.getCourseStudyType()) {
					case "SELECTIVE":
						holder.selectText.setBackgroundResource(R.drawable.els_course_selective_selected_bg);
						holder.selectText.setText(ResourcesUtils.getString(R.string.els_course_elective));
						break;
					case "MUST":
						holder.selectText.setBackgroundResource(R.drawable.els_course_must_selected_bg);
						holder.selectText.setText(ResourcesUtils.getString(R.string.els_course_required));
						break;
					case "SELF":
						holder.selectText.setBackgroundResource(R.drawable.els_course_self_selected_bg);
						holder.selectText.setText(ResourcesUtils.getString(R.string.els_course_optional));
						break;
					default:
						holder.selectText.setBackgroundResource(R.drawable.els_course_selective_selected_bg);
						holder.selectText.setText(ResourcesUtils.getString(R.string.els_course_selected));
						break;
				}
			} else {
				holder.currentStep.setText("");
				holder.finishCondition.setText("");
				// A resource id of 0 removes the background that a recycled holder may still
				// carry.
				holder.selectText.setBackgroundResource(0);
				holder.selectText.setText("");
			}
		}

		// The divider is hidden only on the last row; both branches are needed because a recycled
		// holder that was last may be reused mid-list.
		if (position == courseList.size() - 1) {
			holder.dividerLine.setVisibility(View.GONE);
		} else {
			holder.dividerLine.setVisibility(View.VISIBLE);
		}


		// A new listener replaces the previous binding's one on each bind, so a recycled row
		// always reports its current record.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnCourseTaskClickListener != null) {
					//添加访问轨迹埋点
					CkEventColectionUtil.TaskCourseLoading();
					mOnCourseTaskClickListener.onItemClick(studyRecord);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return courseList == null ? 0 : courseList.size();
	}

	/**
	 * Views are looked up once when the holder is created, so binding does no findViewById calls.
	 */
	public class TaskViewHolder extends RecyclerView.ViewHolder {

		TextView courseName;
		ImageView courseCover;
		TextView selectText;
		TextView currentStep;
		TextView finishCondition;
		View dividerLine;
		LinearLayout itemLayout;

		public TaskViewHolder(View itemView) {
			super(itemView);

			courseName = (TextView) itemView.findViewById(R.id.task_native_course_name);
			courseCover = (ImageView) itemView.findViewById(R.id.task_native_course_cover);
			selectText = (TextView) itemView.findViewById(R.id.task_els_have_select_text);
			currentStep = (TextView) itemView.findViewById(R.id.task_els_course_step);
			finishCondition = (TextView) itemView.findViewById(R.id.task_els_course_condition);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.task_course_list_item);
			dividerLine = (View) itemView.findViewById(R.id.dividerLine);
		}
	}

	public void setOnCourseTaskClickListener(OnCourseTaskClickListener listener) {
		mOnCourseTaskClickListener = listener;
	}

	public interface OnCourseTaskClickListener {

		void onItemClick(MyCourseStudy item);
	}
}
