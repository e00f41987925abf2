/*
 * Builds web page addresses by joining UrlConstant.BASE_URL with fixed hash routes. It also adds a
 * query string that passes app id, company code, session id, language, app version and platform to
 * the page.
 */
package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.AppUtils
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.api.UrlConstant

/**
 * Web URL工具类
 */
object WebUrlUtils {
    /**
     * 获取在线视频课程URL
     * @param courseId String
     * @param createCorpCode String
     * @param sourceCourseId String
     * @return String
     */
    fun getOnlineVideoCourseURL(courseId: String, createCorpCode: String, sourceCourseId: String): String {
        // Parts are joined with "/" and no encoding, e.g. ids "12", "a", "7" give BASE_URL +
        // "/courseCenter/#/course/detail/ONLINEVIDEOCOURSE/12/a/7".
        return UrlConstant.BASE_URL + "/courseCenter/#/course/detail/ONLINEVIDEOCOURSE/" +
                courseId + "/" + createCorpCode + "/" + sourceCourseId
    }

    /**
     * 获取学习文件URL
     * @return String
     */
    fun getLearningFileURL(): String {
        return UrlConstant.BASE_URL + "/wxIndex/#/learningFile"
    }

    /**
     * 补充URL参数
     * @param url String?
     * @return String
     */
    fun appendURLParam(url: String?): String {
        // The session id and language come from the "tbc" preferences. A missing session id
        // becomes an empty value, and a missing language cookie becomes zh_CN.
        return url + "?app_id=" + "APP_ID_PLACEHOLDER" +
                "&corp_code=" + GlobalData.getInstance().corpCode +
                "&eln_session_id=" + TbcSPUtils.SP.getString(TbcSPUtils.Constant.sessionId, "") +
                "&local_=" + TbcSPUtils.SP.getString(TbcSPUtils.Constant.languageCookie, "zh_CN") +
                "&cloud_version=" + AppUtils.getAppVersionName() +
                "&mobileType=Android"
    }
}
