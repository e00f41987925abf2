/*
 * Handles component calls named "biz_task_provide" and splits them by action name into two groups.
 * Click actions open a screen or module from the caller's Activity and send a success result
 * before onCall returns. Some of them first record a tracking point, and the detail actions first
 * parse a JSON parameter into a bean. List actions ask a module service for page 1 of size 3, turn
 * the returned list into JSON and send it later from an Rx observer, so onCall reports them as
 * asynchronous. Every result is sent under the call id of the incoming CC.
 */
package com.galmetra.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.exam.api.ExamService;
import com.galmetra.android.defaults.exam.domain.ExamInfo;
import com.galmetra.android.defaults.headline.ui.HeadlineIndexActivity;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.map.ui.MapIndexActivity;
import com.galmetra.android.defaults.map.util.MapUtil;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.oem.api.OemService;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity;
import com.galmetra.android.defaults.qsm.api.QsmService;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamMainFragment;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.lib.base.utils.CCUtils;

import java.util.List;

import rx.Observer;

/**
 * BizTaskProvideComponent
 * 根据Action值，执行任务模块的点击跳转或返回任务列表数据
 */
@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection", "unused"})
public class BizTaskProvideComponent implements IComponent {
	
	// The CC framework routes calls to this component by this exact string, so callers must use
	// the same value.
	@Override
	public String getName() {
		return "biz_task_provide";
	}
	
	@Override
	public boolean onCall(CC cc) {
		// Click actions leave this false because they send their result before returning. List
		// actions set it true because their result comes later from a service callback, and the
		// framework waits for that result.
		boolean callAsync = false;
		
		String actionName = cc.getActionName();
		Context context = cc.getContext();
		
		// Switching on a String calls its hashCode, so a null action name throws a
		// NullPointerException instead of reaching default.
		switch (actionName) {
			case "task_click_scan_provide":
				clickScanEvent(cc, context);
				break;
			case "task_click_search_provide":
				clickSearchEvent(cc, context);
				break;
			case "task_click_offline_courses_provide":
				clickOfflineCoursesEvent(cc, context);
				break;
			case "task_click_activity_provide":
				clickActivityEvent(cc, context);
				break;
			case "task_click_headline_news_provide":
				clickHeadlineNewsEvent(cc, context);
				break;
			case "task_click_see_recommend_provide":
				clickSeeRecommendEvent(cc, context);
				break;
			
			case "task_click_course_more_provide":
				clickCourseMoreEvent(cc, context);
				break;
			case "task_click_course_detail_provide":
				clickCourseDetailEvent(cc, context);
				break;
			case "task_click_study_map_more_provide":
				clickStudyMapMoreEvent(cc, context);
				break;
			case "task_click_study_map_detail_provide":
				clickStudyMapDetailEvent(cc, context);
				break;
			case "task_click_exam_more_provide":
				clickExamMoreEvent(cc, context);
				break;
			case "task_click_exam_detail_provide":
				clickExamDetailEvent(cc, context);
				break;
			case "task_click_survey_more_provide":
				clickSurveyMoreEvent(cc, context);
				break;
			case "task_click_survey_detail_provide":
				clickSurveyDetailEvent(cc, context);
				break;
			case "task_click_evaluation_more_provide":
				clickEvaluationMoreEvent(cc, context);
				break;
			case "task_click_evaluation_detail_provide":
				clickEvaluationDetailEvent(cc, context);
				break;
			
			
			case "task_course_task_provide":
				getCourseTask(cc);
				callAsync = true;
				break;
			case "task_study_map_task_provide":
				getStudyMapTask(cc);
				callAsync = true;
				break;
			case "task_exam_task_provide":
				getExamTask(cc);
				callAsync = true;
				break;
			case "task_survey_task_provide":
				getSurveyTask(cc);
				callAsync = true;
				break;
			case "task_evaluation_task_provide":
				getEvaluationTask(cc);
				callAsync = true;
				break;
			// An unknown action name gets an unsupported-action error at once, and callAsync stays
			// false.
			default:
				CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
		}
		
		return callAsync;
	}
	
	/**
	 * 点击了扫码
	 */
	private void clickScanEvent(CC cc, Context context) {
		// When this check returns true, the method returns without opening anything and without
		// sending a result here. Past the check, several of these methods cast the context to
		// Activity.
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		Intent intent = new Intent(context, QRCodeMainActivity.class);
		context.startActivity(intent);
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	/**
	 * 点击了搜索
	 */
	private void clickSearchEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		Intent intent = new Intent(context, SearchMainActivity.class);
		context.startActivity(intent);
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	/**
	 * 点击了线下课程
	 */
	private void clickOfflineCoursesEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		// Opens the module registered under "tms_my_tms", using the display name looked up from
		// the same code and an empty last argument. The survey and evaluation "more" actions pass
		// "TASK" in that place.
		MobileAppUtil.openDefaultApp(((Activity) context), "tms_my_tms", MobileAppUtil.getAppName("tms_my_tms"), "");
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	/**
	 * 点击了活动
	 */
	private void clickActivityEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		Intent intent = new Intent(context, TamMainFragment.class);
		context.startActivity(intent);
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	/**
	 * 点击了新闻
	 */
	private void clickHeadlineNewsEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		Intent intent = new Intent(context, HeadlineIndexActivity.class);
		context.startActivity(intent);
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	/**
	 * 点击了查看推荐
	 */
	private void clickSeeRecommendEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		Intent intent = new Intent(context, ElsIndexActivity.class);
		context.startActivity(intent);
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	
	/**
	 * 点击了课程更多
	 */
	private void clickCourseMoreEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		// The tracking point is recorded before the course list screen is started.
		new CkEventColectionUtil().pushTaskMyCourseMorePoint();
		
		Intent intent = new Intent(context, MeMyCourseActivity.class);
		context.startActivity(intent);
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	/**
	 * 跳转到课程详情
	 */
	private void clickCourseDetailEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		// The single unkeyed parameter is a JSON object for one course; Gson maps it into
		// MyCourseStudy, and only its course id is used afterwards.
		String courseDetailJson = cc.getParamItemWithNoKey("");
		MyCourseStudy bean = GsonUtils.fromJson(courseDetailJson, MyCourseStudy.class);
		// If the JSON is missing or parses to nothing, the bean is empty, so the error result is
		// sent and navigation is skipped.
		if (ObjectUtils.isEmpty(bean)) {
			CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - 课程详情"));
		} else {
			// checkUserCanLoadCourse gets the course id and the Activity and decides itself
			// whether the course opens.
			ElsNativeUtil.checkUserCanLoadCourse(bean.getCourseId(), ((Activity) context));
		}
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	
	/**
	 * 点击了学习地图更多
	 */
	private void clickStudyMapMoreEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		new CkEventColectionUtil().pushTaskMapMorePoint();
		
		Intent intent = new Intent(context, MapIndexActivity.class);
		context.startActivity(intent);
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	/**
	 * 跳转到学习地图详情
	 */
	private void clickStudyMapDetailEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		// The parameter is parsed the same way as for course details, here into
		// RoadMapProjectInfo.
		String studyMapDetailJson = cc.getParamItemWithNoKey("");
		RoadMapProjectInfo bean = GsonUtils.fromJson(studyMapDetailJson, RoadMapProjectInfo.class);
		if (ObjectUtils.isEmpty(bean)) {
			CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - 学习地图详情"));
		} else {
			// Only the project id and the mobile map template from the bean are passed on,
			// together with the Activity.
			MapUtil.navigateToMapDetail(bean.getProjectId(), bean.getMobileMapTemplate(), (Activity) context);
		}
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	
	/**
	 * 点击了考试更多
	 */
	private void clickExamMoreEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		new CkEventColectionUtil().pushTaskExamMorePoint();
		
		// Unlike the other "more" actions that open a module, this call takes the plain Context
		// with no Activity cast.
		MobileAppUtil.openExamModule(context);
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	/**
	 * 跳转到考试详情
	 */
	private void clickExamDetailEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		String examDetailJson = cc.getParamItemWithNoKey("");
		ExamInfo bean = GsonUtils.fromJson(examDetailJson, ExamInfo.class);
		if (ObjectUtils.isEmpty(bean)) {
			CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - 考试详情"));
		} else {
			// Exam details go through the shared task-detail navigator with type "EMS_EXAM", the
			// exam id, source "TASK" and the exam name.
			TaskUtil.navigateToTaskDetail("EMS_EXAM", bean.getExamId(), "TASK", bean.getExamName(), context);
		}
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	
	/**
	 * 点击了调查更多
	 */
	private void clickSurveyMoreEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		new CkEventColectionUtil().pushTaskQsmMorePoint();
		
		// The display name comes from getAppDefaultName for "qsm_user" with a null second
		// argument, and "TASK" is passed as the last argument.
		MobileAppUtil.openDefaultApp(((Activity) context), "qsm_user", MobileAppUtil.getAppDefaultName("qsm_user", null), "TASK");
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	/**
	 * 跳转到调查详情
	 */
	private void clickSurveyDetailEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		String surveyDetailJson = cc.getParamItemWithNoKey("");
		SurveyInfo bean = GsonUtils.fromJson(surveyDetailJson, SurveyInfo.class);
		if (ObjectUtils.isEmpty(bean)) {
			CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - 调查详情"));
		} else {
			// The status code comes from the survey's time window compared with the current time
			// in milliseconds.
			long nowTime = System.currentTimeMillis();
			long startTime = bean.getStartTime();
			long endTime = bean.getEndTime();
			String statCode = "";
			
			// Both bounds are inclusive. For example, with start 1000 and end 2000: now 1500 gives
			// ENTER, or ACCOMPLISH if joined; now 2000 still counts as inside; now 2500 gives
			// EXPIRE; now 500 falls through to NO_START.
			if (startTime <= nowTime && endTime >= nowTime) {
				statCode = bean.getJoined() ? "ACCOMPLISH" : "ENTER";
			} else if (endTime < nowTime) {
				statCode = "EXPIRE";
			} else {
				statCode = "NO_START";
			}
			// Unlike exams and evaluations, surveys use the QSM navigator, which takes the
			// computed status code in the first argument.
			TaskUtil.navigateToQSMTaskDetail(statCode, bean.getSurveyId(), "TASK", bean.getSurveyName(), context);
		}
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	
	/**
	 * 点击了评估更多
	 */
	private void clickEvaluationMoreEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		new CkEventColectionUtil().pushTaskOemMorePoint();
		
		// Same pattern as the survey "more" action, here with the "oem_user" app code.
		MobileAppUtil.openDefaultApp(((Activity) context), "oem_user", MobileAppUtil.getAppDefaultName("oem_user", null), "TASK");
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	/**
	 * 跳转到评估详情
	 */
	private void clickEvaluationDetailEvent(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		
		String evaluationDetailJson = cc.getParamItemWithNoKey("");
		OemInfo bean = GsonUtils.fromJson(evaluationDetailJson, OemInfo.class);
		if (ObjectUtils.isEmpty(bean)) {
			CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - 评估详情"));
		} else {
			// Evaluations use the same navigator as exams, with type "OEM_PROJECT" and the project
			// id and project name from the bean.
			TaskUtil.navigateToTaskDetail("OEM_PROJECT", bean.getProjectId(), "TASK", bean.getProjectName(), context);
		}
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	//region 任务各模块数据获取
	/**
	 * 获取课程任务列表-前3
	 */
	private void getCourseTask(CC cc) {
		// Page 1 with size 3 asks only for the first three tasks; the other list actions use the
		// same size.
		Page<MyCourseStudy> courseTaskPage = new Page<>(1, 3);
		ServiceManager.getService(ElsService.class).getTopCourseTaskList(courseTaskPage)
				.compose(RxJavaUtil.<List<MyCourseStudy>>applySchedulersAndHandleError())
				.subscribe(new Observer<List<MyCourseStudy>>() {
					
					// Left empty because the result is sent from onNext or onError.
					@Override
					public void onCompleted() {
						
					}
					
					@Override
					public void onError(Throwable throwable) {
						// The throwable is turned into AppErrorInfo, and only its cause string is
						// sent back to the caller.
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
						CC.sendCCResult(cc.getCallId(), CCResult.error(appErrorInfo.getCause()));
					}
					
					@Override
					public void onNext(List<MyCourseStudy> myCourseStudies) {
						// The list goes back as one unkeyed JSON array string; an empty list is
						// still a success, sent as "[]".
						CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GsonUtils.toJson(myCourseStudies)));
					}
				});
	}
	
	/**
	 * 获取学习地图任务列表-前3
	 */
	private void getStudyMapTask(CC cc) {
		// Same flow as getCourseTask, with MapService as the source and RoadMapProjectInfo items.
		Page<RoadMapProjectInfo> mapTaskPage = new Page<>(1, 3);
		ServiceManager.getService(MapService.class).getTopMapTaskList(mapTaskPage)
				.compose(RxJavaUtil.<List<RoadMapProjectInfo>>applySchedulersAndHandleError())
				.subscribe(new Observer<List<RoadMapProjectInfo>>() {
					@Override
					public void onCompleted() {
						
					}
					
					@Override
					public void onError(Throwable throwable) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
						CC.sendCCResult(cc.getCallId(), CCResult.error(appErrorInfo.getCause()));
					}
					
					@Override
					public void onNext(List<RoadMapProjectInfo> list) {
						CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GsonUtils.toJson(list)));
					}
				});
	}
	
	/**
	 * 获取考试任务列表-前3
	 */
	private void getExamTask(CC cc) {
		// Same flow as getCourseTask, with ExamService as the source and ExamInfo items.
		Page<ExamInfo> examTaskPage = new Page<>(1, 3);
		ServiceManager.getService(ExamService.class).getTopExamTaskList(examTaskPage)
				.compose(RxJavaUtil.<List<ExamInfo>>applySchedulersAndHandleError())
				.subscribe(new Observer<List<ExamInfo>>() {
					@Override
					public void onCompleted() {
						
					}
					
					@Override
					public void onError(Throwable throwable) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
						CC.sendCCResult(cc.getCallId(), CCResult.error(appErrorInfo.getCause()));
					}
					
					@Override
					public void onNext(List<ExamInfo> list) {
						CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GsonUtils.toJson(list)));
					}
				});
	}
	
	/**
	 * 获取调查任务列表-前3
	 */
	private void getSurveyTask(CC cc) {
		// Same flow as getCourseTask, with QsmService as the source and SurveyInfo items.
		Page<SurveyInfo> surveyTaskPage = new Page<>(1, 3);
		ServiceManager.getService(QsmService.class).getTopSurveyTaskList(surveyTaskPage)
				.compose(RxJavaUtil.<List<SurveyInfo>>applySchedulersAndHandleError())
				.subscribe(new Observer<List<SurveyInfo>>() {
					@Override
					public void onCompleted() {
						
					}
					
					@Override
					public void onError(Throwable throwable) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
						CC.sendCCResult(cc.getCallId(), CCResult.error(appErrorInfo.getCause()));
					}
					
					@Override
					public void onNext(List<SurveyInfo> list) {
						CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GsonUtils.toJson(list)));
					}
				});
	}
	
	/**
	 * 获取评估任务列表-前3
	 */
	private void getEvaluationTask(CC cc) {
		// Same flow as getCourseTask, with OemService as the source and OemInfo items.
		Page<OemInfo> evaluationTaskPage = new Page<>(1, 3);
		ServiceManager.getService(OemService.class).getTopOemTaskList(evaluationTaskPage)
				.compose(RxJavaUtil.<List<OemInfo>>applySchedulersAndHandleError())
				.subscribe(new Observer<List<OemInfo>>() {
					@Override
					public void onCompleted() {
						
					}
					
					@Override
					public void onError(Throwable throwable) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
						CC.sendCCResult(cc.getCallId(), CCResult.error(appErrorInfo.getCause()));
					}
					
					@Override
					public void onNext(List<OemInfo> list) {
						CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GsonUtils.toJson(list)));
					}
				});
	}
	//endregion 任务各模块数据获取
}
