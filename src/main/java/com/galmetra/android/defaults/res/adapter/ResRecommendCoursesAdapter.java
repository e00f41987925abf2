/*
 * Shows recommended courses as RecyclerView rows, each with a rounded cover, title, learning
 * period and credit, and hides the divider under the last row. The list reference
 * mLatestCourseList is shared by the constructor, updateData and homeHandler. updateData hands a
 * new list to the handler, which swaps it in and refreshes every row on the handler's thread. A
 * tap first passes a double-click guard and an analytics call. It then either opens
 * ElsMainActivity with a formatted detail link when MainApplication.isIsZoDZCorp() is true, or
 * asks ElsNativeUtil whether the user may load the course.
 */
package com.galmetra.android.defaults.res.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

public class ResRecommendCoursesAdapter extends RecyclerView.Adapter<ResRecommendCoursesAdapter.RecommendCoursesViewHolder> {
	
	private List<LatestCourseInfo> mLatestCourseList;
	
	private Fragment mFragment;
	
	// 首页公用的handler
    private Handler homeHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            if(msg == null){
                return;
            }
            // Takes msg.obj by reference. A null obj empties the view, because getItemCount maps
            // null to zero.
            mLatestCourseList = (List<LatestCourseInfo>) msg.obj;
            notifyDataSetChanged();
        }
    };
    
    /**
     * Returns before the list changes. The new data only becomes visible once homeHandler handles
     * the posted Message.
     */
    public void updateData(final List<LatestCourseInfo> latestCourseList){
        new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.obj = latestCourseList;
                homeHandler.sendMessage(msg);
            };
        }).start();
    }
	
	/**
	 * The list may be null; it is stored as given, and a null list shows no rows until updateData
	 * supplies one.
	 */
	public ResRecommendCoursesAdapter(List<LatestCourseInfo> latestCourseList, Fragment f) {
		super();
		this.mFragment = f;
		this.mLatestCourseList = latestCourseList;
	}

	@Override
	public RecommendCoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null root means the item layout's root layout_* attributes are not
		// resolved against parent.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.res_index_recommend_course_item, null);
		RecommendCoursesViewHolder vh = new RecommendCoursesViewHolder(view);
		return vh;
	}

	@Override
	public int getItemCount() {
		// Null is treated as an empty list, so binding is never reached without data.
		return mLatestCourseList == null ? 0 : mLatestCourseList.size();
	}

	@Override
	public void onBindViewHolder(RecommendCoursesViewHolder holder, int position) {
		final LatestCourseInfo courseInfo = mLatestCourseList.get(position);
		ImageLoader.setRoundCornerCoverImage(holder.cover, courseInfo.getCoverImgUrl(), R.drawable.default_cover_s);
		holder.title.setText(courseInfo.getCourseTitle());
		// Period and credit each fill their format string with either the value, converted through
		// String.valueOf, or the els_teacher_null text when the value is null. A period of 3, for
		// example, yields els_course_list_learning_time formatted with "3".
		if(courseInfo != null && courseInfo.getCoursePeriod() != null){
			holder.period.setText(ResourcesUtils.getString(R.string.els_course_list_learning_time,
                    String.valueOf(courseInfo.getCoursePeriod())));
		} else{
            holder.period.setText(ResourcesUtils.getString(R.string.els_course_list_learning_time,
                    ResourcesUtils.getString(R.string.els_teacher_null)));
		}
		if(courseInfo != null && courseInfo.getScore() != null){
			holder.credit.setText(ResourcesUtils.getString(R.string.els_course_list_credit,
                    String.valueOf(courseInfo.getScore())));
		} else{
            holder.credit.setText(ResourcesUtils.getString(R.string.els_course_list_credit,
                    ResourcesUtils.getString(R.string.els_teacher_null)));
		}
		
		// Only the final position hides the divider. The else branch resets it to VISIBLE because
		// a recycled holder can still carry GONE from an earlier last row. With 4 courses,
		// position 3 hides the divider and positions 0 to 2 show it.
		if(position == mLatestCourseList.size() - 1){
			holder.dividerLine.setVisibility(View.GONE);
		}else{
			holder.dividerLine.setVisibility(View.VISIBLE);
		}
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A tap flagged as a fast repeat returns before any logging or navigation.
				if(TbcFastClickUtil.isFastDoubleClick()){	// 防抖动
					return;
				}
				// The recommended-course click is recorded through a fresh CkEventColectionUtil
				// instance before either navigation branch runs.
				CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
				ckEventColectionUtil.ResRecommandLoading();
				// In this branch the title comes from the "up_my_course" app name. The "url" extra
				// is the "up_my_course" detail link for this course id, formatted with the "STUDY"
				// tag.
				if(MainApplication.isIsZoDZCorp()){
					Intent intentCourse = new Intent(mFragment.getActivity(), ElsMainActivity.class);
					intentCourse.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
					final String upUrl = MobileAppUtil.getModelDetailLink("up_my_course", courseInfo.getId());
					intentCourse.putExtra("url",  LinkUtil.getFormatLink(upUrl, "STUDY"));
					mFragment.getActivity().startActivity(intentCourse);
				}else{
					// Otherwise ElsNativeUtil receives the course id and host activity and decides
					// whether the course can be loaded.
					ElsNativeUtil.checkUserCanLoadCourse(courseInfo.getId(), mFragment.getActivity());
				}
			}
		});
	}
	
	/**
	 * Caches the row container, divider, cover, title, period and credit views, so that
	 * onBindViewHolder only sets content and listeners.
	 */
	public class RecommendCoursesViewHolder extends RecyclerView.ViewHolder{
		private RelativeLayout itemLayout;
		private View dividerLine;
		private ImageView cover; 
        private TextView title;
        private TextView period;
        private TextView credit;
        
		
		public RecommendCoursesViewHolder(View view) {
			super(view);
			dividerLine = view.findViewById(R.id.res_recommend_courese_item_divider);
			cover = (ImageView)view.findViewById(R.id.res_recommend_courese_item_img);
			title = (TextView)view.findViewById(R.id.res_recommend_courese_item_title);
			period = (TextView)view.findViewById(R.id.res_recommend_courese_item_period);
			credit = (TextView)view.findViewById(R.id.res_recommend_courese_item_credit);
			itemLayout = (RelativeLayout)view.findViewById(R.id.res_index_recommend_course_item);
		}
	}
	
}
