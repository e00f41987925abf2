/*
 * Feeds the task index view from two sources. Two model requests pass their bizResult straight to
 * the view. Five calls go to the "biz_task_provide" CC component, one per task kind, each with its
 * own action name. Every CC call is tied to the given fragment through cancelOnDestroyWith and
 * answers on the main thread. On success the JSON string in the result is parsed by Gson into a
 * mutable list of the matching Old*Bean type and handed to the view's matching result method, with
 * null sent for an empty string; on failure the view shows the error message.
 */
package com.galmetra.biz.task.mvp.presenter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.reflect.TypeToken
import com.galmetra.biz.task.mvp.contract.TaskIndexContract
import com.galmetra.biz.task.mvp.model.TaskIndexModel
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.base.BasePresenter

class TaskIndexPresenter : BasePresenter<TaskIndexContract.View>(), TaskIndexContract.Presenter {
    /**
     * Built on first use, so the model is created only when getHeadlineNews or
     * getUnCompleteCountMap runs.
     */
    private val taskIndexModel: TaskIndexModel by lazy {
        TaskIndexModel()
    }

    override fun getHeadlineNews() {
        checkViewAttached()
        // The error handler is empty, so a failed headline request leaves the view without any
        // callback.
        addSubscription(
                taskIndexModel.getHeadlineNews().subscribe(
                        {
                            mRootView?.getHeadlineNewsResult(it.bizResult)
                        }, { }
                )
        )
    }

    override fun getUnCompleteCountMap() {
        checkViewAttached()
        // Same pattern as getHeadlineNews: the count map's bizResult reaches the view only on
        // success.
        addSubscription(
                taskIndexModel.getUnCompleteCountMap().subscribe(
                        {
                            mRootView?.getUnCompleteCountMapResult(it.bizResult)
                        }, { }
                )
        )
    }

    override fun getCourseTask(fg: BaseFragment) {
        checkViewAttached()
        // All five task queries share this component name, and only the action name picks which
        // task list comes back. cancelOnDestroyWith(fg) cancels the call when the fragment is
        // destroyed. The callback runs on the main thread, so the view can be touched directly.
        CC.obtainBuilder("biz_task_provide")
                .setActionName("task_course_task_provide")
                .cancelOnDestroyWith(fg)
                .build()
                .callAsyncCallbackOnMainThread(object : IComponentCallback {
                    override fun onResult(cc: CC?, result: CCResult?) {
                        // If the view was detached while the call ran, mRootView is null and the
                        // whole result is ignored.
                        mRootView?.run {
                            // result is asserted non-null, so a null CCResult here throws a
                            // NullPointerException.
                            result!!.run {
                                if (isSuccess) {
                                    // The payload comes back as a JSON string, which is parsed
                                    // below into the course bean list.
                                    val jsonString = getDataItemWithNoKey("")
                                    // A null or empty string sends null to the view rather than an
                                    // empty list, so getCourseTaskResult must handle null.
                                    if (ObjectUtils.isNotEmpty(jsonString)) {
                                        // The anonymous TypeToken keeps the generic element type
                                        // at runtime, so Gson builds OldTaskCourseBean objects.
                                        // Malformed JSON makes Gson throw inside this callback.
                                        getCourseTaskResult(GsonUtils.fromJson<MutableList<OldTaskCourseBean>>(
                                                jsonString, object : TypeToken<MutableList<OldTaskCourseBean>>() {}.type))
                                    } else {
                                        getCourseTaskResult(null)
                                    }
                                } else {
                                    // A failed call only shows the component's errorMessage;
                                    // getCourseTaskResult is not called in that case.
                                    showMessage(errorMessage)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Same flow as getCourseTask with action task_study_map_task_provide, parsing
     * OldTaskStudyMapBean items for getStudyMapTaskResult.
     */
    override fun getStudyMapTask(fg: BaseFragment) {
        checkViewAttached()
        CC.obtainBuilder("biz_task_provide")
                .setActionName("task_study_map_task_provide")
                .cancelOnDestroyWith(fg)
                .build()
                .callAsyncCallbackOnMainThread(object : IComponentCallback {
                    override fun onResult(cc: CC?, result: CCResult?) {
                        mRootView?.run {
                            result!!.run {
                                if (isSuccess) {
                                    val jsonString = getDataItemWithNoKey("")
                                    if (ObjectUtils.isNotEmpty(jsonString)) {
                                        getStudyMapTaskResult(GsonUtils.fromJson<MutableList<OldTaskStudyMapBean>>(
                                                jsonString, object : TypeToken<MutableList<OldTaskStudyMapBean>>() {}.type))
                                    } else {
                                        // Here too, an empty payload maps to null, not an empty
                                        // list.
                                        getStudyMapTaskResult(null)
                                    }
                                } else {
                                    showMessage(errorMessage)
                                }
                            }
                        }
                    }
                })

    }

    /**
     * Exam tasks use the same request, null handling and error path as getCourseTask, with
     * OldTaskExamBean as the element type.
     */
    override fun getExamTask(fg: BaseFragment) {
        checkViewAttached()
        CC.obtainBuilder("biz_task_provide")
                .setActionName("task_exam_task_provide")
                .cancelOnDestroyWith(fg)
                .build()
                .callAsyncCallbackOnMainThread(object : IComponentCallback {
                    override fun onResult(cc: CC?, result: CCResult?) {
                        mRootView?.run {
                            result!!.run {
                                if (isSuccess) {
                                    val jsonString = getDataItemWithNoKey("")
                                    if (ObjectUtils.isNotEmpty(jsonString)) {
                                        getExamTaskResult(GsonUtils.fromJson<MutableList<OldTaskExamBean>>(
                                                jsonString, object : TypeToken<MutableList<OldTaskExamBean>>() {}.type))
                                    } else {
                                        getExamTaskResult(null)
                                    }
                                } else {
                                    showMessage(errorMessage)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Survey tasks follow the same CC flow; the result is parsed as OldTaskSurveyBean and
     * delivered through getSurveyTaskResult.
     */
    override fun getSurveyTask(fg: BaseFragment) {
        checkViewAttached()
        CC.obtainBuilder("biz_task_provide")
                .setActionName("task_survey_task_provide")
                .cancelOnDestroyWith(fg)
                .build()
                .callAsyncCallbackOnMainThread(object : IComponentCallback {
                    override fun onResult(cc: CC?, result: CCResult?) {
                        mRootView?.run {
                            result!!.run {
                                if (isSuccess) {
                                    val jsonString = getDataItemWithNoKey("")
                                    if (ObjectUtils.isNotEmpty(jsonString)) {
                                        getSurveyTaskResult(GsonUtils.fromJson<MutableList<OldTaskSurveyBean>>(
                                                jsonString, object : TypeToken<MutableList<OldTaskSurveyBean>>() {}.type))
                                    } else {
                                        getSurveyTaskResult(null)
                                    }
                                } else {
                                    showMessage(errorMessage)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Evaluation tasks use the same CC flow as the other four, parsed as OldTaskEvaluationBean for
     * getEvaluationTaskResult.
     */
    override fun getEvaluationTask(fg: BaseFragment) {
        checkViewAttached()
        CC.obtainBuilder("biz_task_provide")
                .setActionName("task_evaluation_task_provide")
                .cancelOnDestroyWith(fg)
                .build()
                .callAsyncCallbackOnMainThread(object : IComponentCallback {
                    override fun onResult(cc: CC?, result: CCResult?) {
                        mRootView?.run {
                            result!!.run {
                                if (isSuccess) {
                                    val jsonString = getDataItemWithNoKey("")
                                    if (ObjectUtils.isNotEmpty(jsonString)) {
                                        getEvaluationTaskResult(GsonUtils.fromJson<MutableList<OldTaskEvaluationBean>>(
                                                jsonString, object : TypeToken<MutableList<OldTaskEvaluationBean>>() {}.type))
                                    } else {
                                        getEvaluationTaskResult(null)
                                    }
                                } else {
                                    // On failure the view shows errorMessage and
                                    // getEvaluationTaskResult is skipped.
                                    showMessage(errorMessage)
                                }
                            }
                        }
                    }
                })
    }

}
