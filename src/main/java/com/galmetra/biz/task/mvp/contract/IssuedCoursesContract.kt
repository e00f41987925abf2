/*
 * Pairs a presenter that requests one page of published courses with a view that receives that
 * page's list, which may be null.
 */
package com.galmetra.biz.task.mvp.contract

import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

interface IssuedCoursesContract {
    interface Presenter : IPresenter<View> {
        fun getPlanCourseList(page: PageBean)
    }

    interface View : IBaseView {
        fun getPlanCourseListResult(issuedCoursesList: List<IssuedCoursesBean>?)
    }
}
