/*
 * Fetches one page of collected courses and cancels the collection of chosen courses, reporting
 * results to the attached view. Each public method calls checkViewAttached, subscribes to a model
 * stream with success and failure consumers, and hands the subscription to addSubscription. After
 * a successful cancel the view is only asked to refresh, so the list is not edited here. The view
 * is reached through a safe call, so a null mRootView receives nothing.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedCoursesContract
import com.galmetra.biz.mine.mvp.model.MineCollectedCoursesModel
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

import io.reactivex.functions.Consumer

class MineCollectedCoursesPresenter : BasePresenter<MineCollectedCoursesContract.View>(), MineCollectedCoursesContract.Presenter {

    /**
     * Created by lazy on first access, so the model exists only once a public method has run.
     */
    private val mineCollectedCoursesModel: MineCollectedCoursesModel by lazy { MineCollectedCoursesModel() }

    override fun getMyCollectionCourse(page : PageBean) {
        checkViewAttached()
        // On success the view gets the response's bizResult; on error it gets the throwable's
        // message, or an empty string when there is none.
        addSubscription(mineCollectedCoursesModel.getMyCollectionCourse(page)
                .subscribe(
                        Consumer {
                            mRootView?.showMyCollectedCourses(it.bizResult)
                        },
                        Consumer { mRootView?.showMyCollectedCoursesFailed(it.message ?: "") }
                ))
    }

    override fun cancelCollection(courseInfoList: MutableList<ElsCourseBean>) {
        checkViewAttached()
        // Only course ids reach the model. On failure the stack trace is printed and the view gets
        // no callback.
        addSubscription(mineCollectedCoursesModel.cancleCollection(getCourseIdList(courseInfoList))
                .subscribe(
                        Consumer {
                            mRootView?.refreshCollectedCourses()
                        },
                        Consumer { it.printStackTrace() }
                ))
    }

    /**
     * Keeps input order, for example courses with ids "7" and "9" give ["7", "9"], and an empty
     * list gives an empty one.
     */
    private fun getCourseIdList(courseInfoList: MutableList<ElsCourseBean>): ArrayList<String> {
        val idList = ArrayList<String>()
        for (index in 0 until courseInfoList.size) {
            idList.add(courseInfoList[index].id)
        }
        return idList
    }
}
