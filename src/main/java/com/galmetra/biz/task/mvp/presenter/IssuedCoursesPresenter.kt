/*
 * Requests one page of plan courses from a lazily built IssuedCoursesModel and passes the
 * bizResult to the attached view.
 */
package com.galmetra.biz.task.mvp.presenter

import com.galmetra.biz.task.mvp.contract.IssuedCoursesContract
import com.galmetra.biz.task.mvp.model.IssuedCoursesModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

class IssuedCoursesPresenter : BasePresenter<IssuedCoursesContract.View>(), IssuedCoursesContract.Presenter {
    private val issuedCoursesModel: IssuedCoursesModel by lazy {
        IssuedCoursesModel()
    }


    override fun getPlanCourseList(page: PageBean) {
        checkViewAttached()
        // The subscription is handed to addSubscription, and the error handler is empty, so on
        // failure the view gets no callback.
        addSubscription(
                issuedCoursesModel.getPlanCourseList(page).subscribe(
                        {
                            mRootView?.getPlanCourseListResult(it.bizResult)
                        }, { }
                )
        )
    }

}
