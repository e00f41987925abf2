/*
 * Defines the MVP contract for the task index screen: the presenter fetches headline news,
 * uncompleted counts and five kinds of old tasks, and the view gets each result through a matching
 * callback. The five task requests take the calling BaseFragment, and their callbacks accept a
 * nullable list, while the headline and count callbacks always receive non-null values.
 */
package com.galmetra.biz.task.mvp.contract

import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean
import com.galmetra.biz.task.mvp.model.bean.UnCompleteCountMapBean
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface TaskIndexContract {
    interface Presenter : IPresenter<View> {
        fun getHeadlineNews()
        fun getUnCompleteCountMap()
        /**
         * Each of these five requests is answered through the View callback whose name matches it.
         */
        fun getStudyMapTask(fg: BaseFragment)
        fun getExamTask(fg: BaseFragment)
        fun getCourseTask(fg: BaseFragment)
        fun getSurveyTask(fg: BaseFragment)
        fun getEvaluationTask(fg: BaseFragment)
    }

    interface View : IBaseView {
        fun getHeadlineNewsResult(headlineNewsList: List<HeadlineNewsBean>)
        fun getUnCompleteCountMapResult(unCompleteCountMapBean: UnCompleteCountMapBean)
        fun getStudyMapTaskResult(studyMapList: List<OldTaskStudyMapBean>?)
        fun getExamTaskResult(examList: List<OldTaskExamBean>?)
        fun getCourseTaskResult(courseList: List<OldTaskCourseBean>?)
        fun getSurveyTaskResult(surveyList: List<OldTaskSurveyBean>?)
        fun getEvaluationTaskResult(evaluationList: List<OldTaskEvaluationBean>?)

    }
}
