/*
 * Builds a call on PROVIDE_NAME_MINE with the collected-course-detail action and the course id as
 * its unkeyed parameter. The top activity serves as context because the object holds none of its
 * own.
 */
package com.galmetra.biz.mine.ui

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.ActivityUtils
import com.galmetra.lib.base.constant.MainAppConstant

/**
 * 我的模块的页面跳转：详情页由主工程提供（biz_mine_provide）
 */
object RouterUtil {

    /** 打开课程详情 */
    fun startCourseDetailActivity(courseId: String) {
        CC.obtainBuilder(MainAppConstant.PROVIDE_NAME_MINE)
            .setActionName(MainAppConstant.PROVIDE_ACTION_MINE_OPEN_COLLECTED_COURSE_DETAIL)
            .setContext(ActivityUtils.getTopActivity())
            .setParamWithNoKey(courseId)
            .build()
            .call()
    }
}
