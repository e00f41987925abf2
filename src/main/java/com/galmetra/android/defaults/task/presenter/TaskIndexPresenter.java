/*
 * Loads the task index screen's sections: survey, OEM, road-map, course and exam tasks, plus daily
 * headlines. Each load has its own slot in mSubscription (indexes 0 to 5), so the six requests run
 * independently and may finish in any order. A task section is shown only when its list is
 * non-empty and its app code exists; otherwise it is hidden and the view checks for an empty
 * screen. Shown task sections report a completed flag through addModelCompletedStatus before
 * checkAndShowAllCompletedLayout runs, and a failed load reports false. Every callback returns
 * early when mView is empty.
 */
package com.galmetra.android.defaults.task.presenter;

import com.blankj.utilcode.util.ObjectUtils;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.exam.domain.ExamInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.oem.util.OemUtil;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.task.model.TaskIndexModel;
import com.galmetra.android.defaults.task.view.TaskIndexView;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class TaskIndexPresenter extends BaseMVPPresenter<TaskIndexView,TaskIndexModel>{

    /**
     * Attaches the view at construction. initModel supplies a TaskIndexModel that is given this
     * presenter.
     */
    public TaskIndexPresenter(TaskIndexView view){
        super();
        attachView(view);
    }


    @Override
    protected TaskIndexModel initModel() {
        return new TaskIndexModel(this);
    }

    public void getSurveyTaskList(){
        Observable<ResponseModel<List<SurveyInfo>>> observable = mModel.getSurveyTaskList();
        // Slot 0 holds the survey subscription; calling this again overwrites the slot. The
        // Observer's type shows that the composed transformer turns
        // ResponseModel<List<SurveyInfo>> into List<SurveyInfo>.
        mSubscription[0] = observable
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<SurveyInfo>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Skips all view work once the view has been detached or is empty.
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        mView.showErrorMessage(ThrowableUtil
                                .throwableToAppErrorInfo(throwable));
                        // A failed load counts as "not completed" for this section, so an error
                        // can never lead to an all-completed result.
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<SurveyInfo> list) {
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        // Needs both a non-empty list and the "qsm_user" app code. If either is
                        // missing, the section is hidden.
                        if(ListUtil.isNotEmptyList(list) && MobileAppUtil.
                                appIsExistByAppCode("qsm_user")){
                            mView.showSurveyTask(list);
                            mView.hideEmptyLayout();
                            // The flag is recorded before checkAndShowAllCompletedLayout is
                            // called, so that check sees this section's result.
                            mView.addModelCompletedStatus(isSurveyAllCompleted(list));
                            mView.checkAndShowAllCompletedLayout();
                        }else{
                            mView.hideSurveyTask();
                            // An empty or unavailable section records no completion flag, unlike
                            // the error path, which records false.
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * Returns false at the first survey whose server status is neither ACCOMPLISH nor ABOLISH, and
     * true otherwise. Example: [ACCOMPLISH, ENTER] returns false at index 1. An empty list returns
     * true, but only non-empty lists reach it. The status checked here is the server field, not
     * the time-based status the adapter computes.
     */
    private boolean isSurveyAllCompleted(List<SurveyInfo> surveyInfoList){
        boolean isAllCompleted = false;
        for(int i=0;i<surveyInfoList.size();i++){
            String surveyStatus = surveyInfoList.get(i).getStatus();
            if(!"ACCOMPLISH".equals(surveyStatus) && !"ABOLISH".
                    equals(surveyStatus)){
                return isAllCompleted;
            }
        }
        return !isAllCompleted;
    }

    public void getOemTaskList(){
        Observable<ResponseModel<List<OemInfo>>> observable = mModel.getOemTaskList();
        // Slot 1, gated on the "oem_user" app code, with the same show/hide and completion flow as
        // the survey section.
        mSubscription[1] = observable
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<OemInfo>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        mView.showErrorMessage(ThrowableUtil
                                .throwableToAppErrorInfo(throwable));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<OemInfo> list) {
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        if(ListUtil.isNotEmptyList(list) && MobileAppUtil.
                                appIsExistByAppCode("oem_user")){
                            mView.showOemTask(list);
                            mView.hideEmptyLayout();
                            mView.addModelCompletedStatus(isOemAllCompleted(list));
                            mView.checkAndShowAllCompletedLayout();
                        }else{
                            mView.hideOemTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * The status comes from OemUtil.getOemStatus and is matched case-insensitively, so "finished"
     * and "Accomplish" both count. The first other status returns false.
     */
    private boolean isOemAllCompleted(List<OemInfo> oemInfoList){
        boolean isAllCompleted;
        for(int i=0;i<oemInfoList.size();i++){
            String oemStatus = OemUtil.getOemStatus(oemInfoList.get(i));
            if("FINISHED".equalsIgnoreCase(oemStatus) ||
                    "ACCOMPLISH".equalsIgnoreCase(oemStatus)){
                continue;
            }
            isAllCompleted = false;
            return isAllCompleted;
        }
        isAllCompleted = true;
        return isAllCompleted;
    }

    public void getMapTaskList(){
        Observable<ResponseModel<List<RoadMapProjectInfo>>> observable = mModel.getMapTaskList();
        // Slot 2, gated on the "els_my_road_map" app code.
        mSubscription[2] = observable
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<RoadMapProjectInfo>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        mView.showErrorMessage(ThrowableUtil
                                .throwableToAppErrorInfo(throwable));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<RoadMapProjectInfo> list) {
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        if(ListUtil.isNotEmptyList(list) && MobileAppUtil.
                                appIsExistByAppCode("els_my_road_map")){
                            mView.showMapTask(list);
                            mView.hideEmptyLayout();
                            mView.addModelCompletedStatus(isMapAllCompleted(list));
                            mView.checkAndShowAllCompletedLayout();
                        }else{
                            mView.hideMapTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * A project counts only when getComplete is exactly the string "100". For example "99" or
     * "100.0" makes the method return false at that item.
     */
    private boolean isMapAllCompleted(List<RoadMapProjectInfo> roadMapProjectInfoList){
        boolean isAllCompleted = false;
        for(int i=0;i<roadMapProjectInfoList.size();i++){
            String progress = roadMapProjectInfoList.get(i).getComplete();
            if(progress.equals("100")){
                continue;
            }
            return isAllCompleted;
        }
        return !isAllCompleted;
    }

    public void getCourseTaskList(){
        Observable<ResponseModel<List<MyCourseStudy>>> observable =
                mModel.getCourseTaskList();
        // Slot 3, gated on the "els_mobile_my_course" app code.
        mSubscription[3] = observable
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<MyCourseStudy>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        mView.showErrorMessage(ThrowableUtil
                                .throwableToAppErrorInfo(throwable));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<MyCourseStudy> list) {
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        if(ListUtil.isNotEmptyList(list) && MobileAppUtil.
                                appIsExistByAppCode("els_mobile_my_course")){
                            mView.showCourseTask(list);
                            mView.hideEmptyLayout();
                            mView.addModelCompletedStatus(isCourseAllCompleted(list));
                            mView.checkAndShowAllCompletedLayout();
                        }else{
                            mView.hideCourseTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * Compares the step rate with 100 by exact double equality, so 99.9 returns false. An empty
     * list returns true.
     */
    private boolean isCourseAllCompleted(List<MyCourseStudy> myCourseStudyList){
        boolean isAllCompleted = false;
        for(int i=0;i<myCourseStudyList.size();i++){
            MyCourseStudy myCourseStudy = myCourseStudyList.get(i);
            double progress = myCourseStudy.getCurrentStepRate();
            if(100 == progress){
                continue;
            }
            return isAllCompleted;
        }
        return !isAllCompleted;
    }

    public void getExamTaskList(){
        Observable<ResponseModel<List<ExamInfo>>> observable = mModel.getExamTaskList();
        // Slot 4, gated on the "ems_my_exam" app code.
        mSubscription[4] = observable
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<ExamInfo>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        mView.showErrorMessage(ThrowableUtil
                                .throwableToAppErrorInfo(throwable));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<ExamInfo> list) {
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        if(ListUtil.isNotEmptyList(list) && MobileAppUtil.
                                appIsExistByAppCode("ems_my_exam")){
                            mView.showExamTask(list);
                            mView.hideEmptyLayout();
                            mView.addModelCompletedStatus(isExamAllCompleted(list));
                            mView.checkAndShowAllCompletedLayout();

                        }else{
                            mView.hideExamTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    public void getDailyHeadlineList(){
        Observable<ResponseModel<List<DailyHeadline>>> observable = mModel.getDailyHeadlineList();
        // Slot 5. Headlines have no app-code gate and report no completion flag, so they never
        // change the all-completed or empty checks.
        mSubscription[5] = observable
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<DailyHeadline>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        mView.showErrorMessage(ThrowableUtil
                                .throwableToAppErrorInfo(throwable));
                        // On error the headline block is hidden instead of a false flag being
                        // recorded.
                        mView.hideDailyHeadlineLayout();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<DailyHeadline> list) {
                        if (ObjectUtils.isEmpty(mView)) {
                            return;
                        }
                        if(ListUtil.isNotEmptyList(list)){
                            // The layout is made visible before the list is handed over. An empty
                            // result hides the layout instead.
                            mView.showDailyHeadlineLayout();
                            mView.showHeadlineList(list);
                        }else{
                            mView.hideDailyHeadlineLayout();
                        }
                    }
                });
    }

    /**
     * PASS, END and JUDGING all count as done. Any other status, including null, returns false at
     * that exam. Example: [PASS, JUDGING] gives true.
     */
    private boolean isExamAllCompleted(List<ExamInfo> examInfoList){
        boolean isAllCompleted = false;
        for(int i=0;i<examInfoList.size();i++){
            ExamInfo examInfo = examInfoList.get(i);
            String examStatus = examInfo.getStatus();
            if(!"PASS".equals(examStatus) && !"END".equals(examStatus) &&
                    !"JUDGING".equals(examStatus)){
                return isAllCompleted;
            }
        }

        return !isAllCompleted;
    }
}
