/*
 * Builds the task module's top-level screen: a welcome header, a daily-headline ticker and five
 * task sections (survey, Oem, map, course, exam), each a vertical RecyclerView with a "more"
 * button, plus an all-complete banner and an empty view. onCreateView creates the completion-flag
 * list, then wires every view, and each onResume, or each time the fragment is unhidden, loadData
 * clears the flags and asks the presenter for the five task lists and the headlines. Results come
 * back through the TaskIndexView callbacks, which toggle each section's visibility, hand data to
 * its adapter and append completion flags. The banner and empty view are then decided from those
 * flags and section visibilities.
 */
package com.galmetra.android.defaults.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.exam.domain.ExamInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.headline.ui.HeadlineIndexActivity;
import com.galmetra.android.defaults.home.ui.HomeHeadlineScrollTopView;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.map.ui.MapIndexActivity;
import com.galmetra.android.defaults.map.util.MapUtil;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.task.adapter.TaskCourseListAdapter;
import com.galmetra.android.defaults.task.adapter.TaskExamListAdapter;
import com.galmetra.android.defaults.task.adapter.TaskMapListAdapter;
import com.galmetra.android.defaults.task.adapter.TaskOemListAdapter;
import com.galmetra.android.defaults.task.adapter.TaskSurveyListAdapter;
import com.galmetra.android.defaults.task.presenter.TaskIndexPresenter;
import com.galmetra.android.defaults.task.view.TaskIndexView;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/* ************************************************** 
*说明：任务模块一级导航页面
*************************************************************
*/

public class TaskIndexFragment extends BaseMVPFragment<TaskIndexPresenter> implements TaskIndexView {

	/**
	 * Intent extra key; every launch from this fragment that sets it passes false.
	 */
	public static final String ISFROMRES="isfromres";

	/**
	 * Root view inflated in onCreateView; every findViewById in initComponents searches it, so it
	 * must be assigned before initComponents runs.
	 */
	private View mFragmentView;

	private TaskSurveyListAdapter mSurveyListAdapter;
	private TaskOemListAdapter mOemListAdapter;
	private TaskMapListAdapter mMapListAdapter;
	private TaskCourseListAdapter mCourseListAdapter;
	private TaskExamListAdapter mExmListAdapter;

	private RelativeLayout mSurveyTaskLayout;
	private RelativeLayout mOemTaskLayout;
	private RelativeLayout mMapTaskLayout;
	private RelativeLayout mCourseTaskLayout;
	private RelativeLayout mExmTaskLayout;
	private RelativeLayout mCompleteLayout;
	private RelativeLayout mHeadlineLayout;
	private HomeHeadlineScrollTopView mTaskHeadlineScrollTopView;
	/**
	 * Per-module completion flags, cleared by loadData, appended by addModelCompletedStatus and
	 * read by checkAndShowAllCompletedLayout only when it holds exactly five entries.
	 */
	private List<Boolean> mModelCompletedStatus;
    private RelativeLayout mEmptyView;
	private ImageView task_scan_img;

	public static TaskIndexFragment newInstance() {
		return new TaskIndexFragment();
	}

	@Override
	protected TaskIndexPresenter initPresenter() {
		// loadData calls the presenter through mPresenter from BaseMVPFragment; this fragment is
		// passed in as the view the presenter reports back to.
		return new TaskIndexPresenter(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mFragmentView  = inflater.inflate(R.layout.task_index_fragment, container, false);
		// initData must run before any load: loadData, called from onResume, clears
		// mModelCompletedStatus and would throw if the list were still null.
		initData();
		initComponents();
		return mFragmentView;
	}

	private void initComponents() {
		TextView welcomeUser = (TextView)mFragmentView.findViewById(R.id.task_welcome_user_tv);
		welcomeUser.getPaint().setFakeBoldText(true);
		// The welcome string is filled with the user name, and the date line below with today's
		// date in yyyy-MM-dd form.
		welcomeUser.setText(ResourcesUtils.getString(R.string.task_user_welcome_text,MainApplication.getUserName()));
		TextView welcomeDate = (TextView)mFragmentView.findViewById(R.id.task_welcome_date_tv);
		welcomeDate.setText(ResourcesUtils.getString(R.string.task_user_welcome_date, DateUtil.getCurrentDate("yyyy-MM-dd")));
		//添加点击事件
		LinearLayout searchLl = (LinearLayout)mFragmentView.findViewById(R.id.task_index_search_ll);
		// The search row and headline row are null-checked, so a layout without them still
		// inflates; the views wired after them are used unchecked and must exist in the layout.
		if (searchLl != null) {
			searchLl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A rapid second tap returns early so the screen is not opened twice; most
					// handlers below use the same guard, but the headline row, headline items and
					// scan icon do not.
					if(TbcFastClickUtil.isFastDoubleClick()){
						return;
					}
					Intent intent = new Intent(getActivity(), SearchMainActivity.class);
					intent.putExtra(ISFROMRES,false);
					startActivity(intent);
				}
			});
		}
		mHeadlineLayout = (RelativeLayout)mFragmentView.findViewById(R.id.task_daily_layout);
		if (mHeadlineLayout != null) {
			mHeadlineLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityUtils.startActivity(getActivity(), HeadlineIndexActivity.class);
				}
			});
		}

		mTaskHeadlineScrollTopView = (HomeHeadlineScrollTopView)mFragmentView.findViewById(R.id.task_daily_headline_content_wheel);
		// Tapping any headline in the ticker opens the same index screen as the row itself; the
		// headline passed in is not used.
		mTaskHeadlineScrollTopView.setClickListener(new HomeHeadlineScrollTopView.OnAdapterClickListener<DailyHeadline>() {
			@Override
			public void onAdapterClick(View view, DailyHeadline headline) {
				ActivityUtils.startActivity(getActivity(), HeadlineIndexActivity.class);
			}
		});

		task_scan_img = (ImageView)mFragmentView.findViewById(R.id.task_scan_img);
		// The scan icon opens the QR code screen with no extra and no double-click guard.
		task_scan_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), QRCodeMainActivity.class);
				startActivity(intent);
			}
		});
		//全部完成布局
		mCompleteLayout = (RelativeLayout)mFragmentView.findViewById(R.id.task_index_all_complete_whole_layout);
		// The all-complete banner leads to the same screen as the empty view's button, both with
		// isfromres set to false.
		mCompleteLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), ElsIndexActivity.class);
				intent.putExtra(ISFROMRES,false);
				startActivity(intent);
			}
		});
		// Shown or hidden by checkAndShowEmptyLayout and hideEmptyLayout.
		mEmptyView = (RelativeLayout)mFragmentView.findViewById(R.id.task_index_empty_layout);
		Button seeRecommendBtn = (Button)mEmptyView.findViewById(R.id.task_index_empty_see_recommends_btn);
		seeRecommendBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), ElsIndexActivity.class);
				intent.putExtra(ISFROMRES,false);
				startActivity(intent);
			}
		});


		//问卷任务列表
		mSurveyTaskLayout = (RelativeLayout)mFragmentView.findViewById(R.id.task_index_survey_whole_layout);
		RecyclerView surveyListView = (RecyclerView)mFragmentView.findViewById(R.id.task_survey_listview);
		// The five lists share this setup: not focusable, a vertical LinearLayoutManager, and an
		// adapter created with a null list that the matching show method fills later through
		// updateData.
		surveyListView.setFocusable(false);
		LinearLayoutManager surveyListViewManager = new LinearLayoutManager(getContext());
		surveyListViewManager.setOrientation(LinearLayoutManager.VERTICAL);
		surveyListView.setLayoutManager(surveyListViewManager);
		mSurveyListAdapter = new TaskSurveyListAdapter(null);
		surveyListView.setAdapter(mSurveyListAdapter);
		mSurveyListAdapter.setOnSurveyTaskClickListener(new TaskSurveyListAdapter.OnSurveyTaskClickListener() {
			@Override
			public void onItemClick(SurveyInfo surveyTaskInfo) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				// The state passed to the detail screen comes from the survey window, both ends
				// inclusive: with start 1000, end 2000 and now 1500, a joined survey gives
				// ACCOMPLISH and an unjoined one ENTER; now 2500 gives EXPIRE and now 500 gives
				// NO_START. Outside the window one of the last two branches always matches, so
				// task_sate is never null here.
				long currentTime = System.currentTimeMillis();
				String task_sate = null;
				if(surveyTaskInfo.getStartTime() <= currentTime && surveyTaskInfo.getEndTime() >= currentTime){
					if(surveyTaskInfo.getJoined()) {
						task_sate = "ACCOMPLISH";
					}else{
						task_sate = "ENTER";
					}
				}else if(surveyTaskInfo.getEndTime() < currentTime){
					task_sate = "EXPIRE";
				}else if(surveyTaskInfo.getStartTime() > currentTime){
					task_sate = "NO_START";
				}
				TaskUtil.navigateToQSMTaskDetail(task_sate, surveyTaskInfo.getSurveyId(), "TASK", surveyTaskInfo.getSurveyName(), getActivity());
			}
		});
		LinearLayout surveyMoreBtn = (LinearLayout)mFragmentView.findViewById(R.id.task_survey_more_btn);
		surveyMoreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				// Records the tap before navigating; the Oem, map, course and exam "more" buttons
				// each push their own event in the same way.
				new CkEventColectionUtil().pushTaskQsmMorePoint();
				// Opens the default app under the "qsm_user" key, with the name looked up for that
				// key and "TASK" as source; the Oem and exam buttons do the same with their own
				// keys, while map and course start their activities directly.
				MobileAppUtil.openDefaultApp(getActivity(), "qsm_user", MobileAppUtil.getAppDefaultName("qsm_user", null), "TASK");
			}
		});


		//线下实施项目列表
		mOemTaskLayout = (RelativeLayout)mFragmentView.findViewById(R.id.task_index_oem_whole_layout);
		RecyclerView oemListView = (RecyclerView)mFragmentView.findViewById(R.id.task_oem_listview);
		oemListView.setFocusable(false);
		LinearLayoutManager oemListViewManager = new LinearLayoutManager(getContext());
		oemListViewManager.setOrientation(LinearLayoutManager.VERTICAL);
		oemListView.setLayoutManager(oemListViewManager);
		mOemListAdapter = new TaskOemListAdapter(null);
		oemListView.setAdapter(mOemListAdapter);
		mOemListAdapter.setOnOemTaskClickListener(new TaskOemListAdapter.OnOemTaskClickListener() {
			@Override
			public void onItemClick(OemInfo oemInfo) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				// Oem and exam items go to the generic detail route with a fixed type string and
				// "TASK" source; only survey items need a computed state first.
				TaskUtil.navigateToTaskDetail("OEM_PROJECT", oemInfo.getProjectId(),"TASK", oemInfo.getProjectName(), getActivity());
			}
		});
		LinearLayout oemMoreBtn = (LinearLayout)mFragmentView.findViewById(R.id.task_oem_more_btn);
		oemMoreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				new CkEventColectionUtil().pushTaskOemMorePoint();
				MobileAppUtil.openDefaultApp(getActivity(), "oem_user", MobileAppUtil.getAppDefaultName("oem_user", null), "TASK");
			}
		});


		//图谱任务列表
		mMapTaskLayout = (RelativeLayout)mFragmentView.findViewById(R.id.task_index_map_whole_layout);
		RecyclerView mapListView = (RecyclerView)mFragmentView.findViewById(R.id.task_map_listview);
		mapListView.setFocusable(false);
		LinearLayoutManager mapListViewManager = new LinearLayoutManager(getContext());
		mapListViewManager.setOrientation(LinearLayoutManager.VERTICAL);
		mapListView.setLayoutManager(mapListViewManager);
		mMapListAdapter = new TaskMapListAdapter(null);
		mapListView.setAdapter(mMapListAdapter);
		mMapListAdapter.setOnMapTaskClickListener(new TaskMapListAdapter.OnMapTaskClickListener() {
			@Override
			public void onItemClick(RoadMapProjectInfo roadMapProjectInfo) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				// Map items are routed by project id and the item's mobile map template rather
				// than through TaskUtil.
				MapUtil.navigateToMapDetail(roadMapProjectInfo.getProjectId(),roadMapProjectInfo.getMobileMapTemplate(), getActivity());
			}
		});
		LinearLayout mapMoreBtn = (LinearLayout)mFragmentView.findViewById(R.id.task_map_more_btn);
		mapMoreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				new CkEventColectionUtil().pushTaskMapMorePoint();
				Intent  intent = new Intent(getActivity(), MapIndexActivity.class);
				startActivity(intent);
			}
		});


		//课程任务列表
		mCourseTaskLayout = (RelativeLayout)mFragmentView.findViewById(R.id.task_index_course_whole_layout);
		RecyclerView courseListView = (RecyclerView)mFragmentView.findViewById(R.id.task_course_listview);
		courseListView.setFocusable(false);
		LinearLayoutManager courseListViewManager = new LinearLayoutManager(getContext());
		courseListViewManager.setOrientation(LinearLayoutManager.VERTICAL);
		courseListView.setLayoutManager(courseListViewManager);
		// Unlike the other four adapters, the course adapter is also given the activity.
		mCourseListAdapter = new TaskCourseListAdapter(null, getActivity());
		courseListView.setAdapter(mCourseListAdapter);
		mCourseListAdapter.setOnCourseTaskClickListener(new TaskCourseListAdapter.OnCourseTaskClickListener() {
			@Override
			public void onItemClick(MyCourseStudy myCourseStudy) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				// Opening a course is handed to ElsNativeUtil with only the course id.
				ElsNativeUtil.checkUserCanLoadCourse(myCourseStudy.getCourseId(), getActivity());
			}
		});
		LinearLayout courseMoreBtn = (LinearLayout)mFragmentView.findViewById(R.id.task_course_more_btn);
		courseMoreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				new CkEventColectionUtil().pushTaskMyCourseMorePoint();
				Intent intent = new Intent();
				intent.setClass(getActivity(), MeMyCourseActivity.class);
				startActivity(intent);
			}
		});


		//考试任务列表
		mExmTaskLayout = (RelativeLayout)mFragmentView.findViewById(R.id.task_index_exm_whole_layout);
		RecyclerView exmListView = (RecyclerView)mFragmentView.findViewById(R.id.task_exm_listview);
		exmListView.setFocusable(false);
		LinearLayoutManager exmListViewManager = new LinearLayoutManager(getContext());
		exmListViewManager.setOrientation(LinearLayoutManager.VERTICAL);
		exmListView.setLayoutManager(exmListViewManager);
		mExmListAdapter = new TaskExamListAdapter(null);
		exmListView.setAdapter(mExmListAdapter);
		mExmListAdapter.setOnExamTaskClickListener(new TaskExamListAdapter.OnExamTaskClickListener() {
			@Override
			public void onItemClick(ExamInfo examInfo) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				TaskUtil.navigateToTaskDetail("EMS_EXAM", examInfo.getExamId(),"TASK",examInfo.getExamName(), getActivity());
			}
		});
		LinearLayout exmMoreBtn = (LinearLayout)mFragmentView.findViewById(R.id.task_exm_more_btn);
		exmMoreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TbcFastClickUtil.isFastDoubleClick()){
					return;
				}
				new CkEventColectionUtil().pushTaskExamMorePoint();
				MobileAppUtil.openDefaultApp(getActivity(), "ems_my_exam", MobileAppUtil.getAppDefaultName("ems_my_exam", null), "TASK");
			}
		});
	}

	private void initData() {

		// Only allocates the flag list; it stays empty until the presenter reports modules.
		mModelCompletedStatus = new ArrayList<>();
	}

	private void loadData() {
		// Clearing first drops flags from an earlier load so the five-entry check counts only this
		// round.
		mModelCompletedStatus.clear();
		// Issues six presenter requests: the five task lists, then the headlines.
		mPresenter.getSurveyTaskList();
		mPresenter.getOemTaskList();
		mPresenter.getMapTaskList();
		mPresenter.getCourseTaskList();
		mPresenter.getExamTaskList();
		mPresenter.getDailyHeadlineList();
	}

	@Override
	public void showHeadlineList(List<DailyHeadline> headlineList) {
		// The list goes straight to the ticker without checks here.
		mTaskHeadlineScrollTopView.setData(headlineList);
	}



	@Override
	public void hideDailyHeadlineLayout() {
		mHeadlineLayout.setVisibility(View.GONE);
	}

	@Override
	public void showDailyHeadlineLayout() {
		mHeadlineLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void addModelCompletedStatus(boolean completed) {
		// Appends rather than sets by position, so flags carry no module identity; if a module
		// reported twice in one load the count would pass five and checkAndShowAllCompletedLayout
		// would return without acting.
		mModelCompletedStatus.add(completed);
	}

	/**
	 * 五个模块的状态都已返回且全部完成时，显示全部完成布局
	 */
	@Override
	public void checkAndShowAllCompletedLayout() {
		// Leaves the banner as it is until exactly five flags exist; after four reports, for
		// example, it keeps its previous visibility.
		if (mModelCompletedStatus == null || mModelCompletedStatus.size() != 5) {
			return;
		}
		// One false flag hides the banner: for [true, true, false, true, true] the loop stops at
		// index 2 and the banner goes GONE, while five trues make it VISIBLE.
		boolean isAllDataFinished = true;
		for(int i = 0; i < mModelCompletedStatus.size(); i++){
			if (!mModelCompletedStatus.get(i)) {
				isAllDataFinished = false;
				break;
			}
		}
		if (isAllDataFinished) {
			mCompleteLayout.setVisibility(View.VISIBLE);
		}else{
			mCompleteLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideAllCompletedLayout() {
		// Unconditional hide, independent of the flag list.
		mCompleteLayout.setVisibility(View.GONE);
	}

	@Override
	public void checkAndShowEmptyLayout() {
		// Shows the empty view only when the survey, map, course and exam sections are all GONE;
		// the Oem section's visibility is not part of this test.
		if (mSurveyTaskLayout.getVisibility() == View.GONE && mMapTaskLayout.getVisibility() == View.GONE
				&& mCourseTaskLayout.getVisibility() == View.GONE && mExmTaskLayout.getVisibility() == View.GONE) {
			mEmptyView.setVisibility(View.VISIBLE);
		}else {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideEmptyLayout() {
		mEmptyView.setVisibility(View.GONE);
	}

	@Override
	public void showSurveyTask(List<SurveyInfo> surveyTaskList) {
		// Makes the section visible only if it was GONE, then replaces the adapter data; the Oem,
		// map, course and exam show methods follow the same pattern.
		if (mSurveyTaskLayout.getVisibility() == View.GONE) {
			mSurveyTaskLayout.setVisibility(View.VISIBLE);
		}
		mSurveyListAdapter.updateData(surveyTaskList);
	}

	@Override
	public void hideSurveyTask() {
		// Each hide method sets its section to GONE, which is the state checkAndShowEmptyLayout
		// tests.
		mSurveyTaskLayout.setVisibility(View.GONE);
	}

	@Override
	public void showOemTask(List<OemInfo> oemTaskList) {
		if (mOemTaskLayout.getVisibility() == View.GONE) {
			mOemTaskLayout.setVisibility(View.VISIBLE);
		}
		mOemListAdapter.updateData(oemTaskList);
	}

	@Override
	public void hideOemTask() {
		mOemTaskLayout.setVisibility(View.GONE);
	}

	@Override
	public void showMapTask(List<RoadMapProjectInfo> mapTaskList) {
		if (mMapTaskLayout.getVisibility() == View.GONE) {
			mMapTaskLayout.setVisibility(View.VISIBLE);
		}
		mMapListAdapter.updateData(mapTaskList);
	}

	@Override
	public void hideMapTask() {
		mMapTaskLayout.setVisibility(View.GONE);
	}

	@Override
	public void showCourseTask(List<MyCourseStudy> courseTaskList) {
		if (mCourseTaskLayout.getVisibility() == View.GONE) {
			mCourseTaskLayout.setVisibility(View.VISIBLE);
		}
		mCourseListAdapter.updateData(courseTaskList);
	}

	@Override
	public void hideCourseTask() {
		mCourseTaskLayout.setVisibility(View.GONE);
	}

	@Override
	public void showExamTask(List<ExamInfo> examTaskList) {
		if (mExmTaskLayout.getVisibility() == View.GONE) {
			mExmTaskLayout.setVisibility(View.VISIBLE);
		}
		mExmListAdapter.updateData(examTaskList);
	}

	@Override
	public void hideExamTask() {
		mExmTaskLayout.setVisibility(View.GONE);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again through hide/show does not run the lifecycle onResume, so it is
		// called here to run super.onResume and reload every section.
		if(!hidden){
			onResume();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads all sections, so returning to this screen refreshes the lists, the
		// headlines and the completion flags.
		loadData();
	}
}
