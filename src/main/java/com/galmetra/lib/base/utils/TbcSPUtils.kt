package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.SPUtils

/**
 * 功能：采用 blankj 的 SPUtils.
 * 1. 将 SESSIONID 等的信息记录 <br>
 * 2. 其他key的存储到这里 <br>
 */
object TbcSPUtils {

    /**
     * Looked up on every access instead of cached; all keys below live in the preference file
     * named "tbc".
     */
    val SP: SPUtils get() = SPUtils.getInstance("tbc")

    /** The same preferences for the callers that ask for them as a call; Java reaches both through getSP(). */
    @JvmName("sp")
    fun getSP(): SPUtils = SP


    object Constant {
        //服务密钥
        const val secretKey = "SECRETKEY"
        //登录标识
        const val sessionId = "SESSIONID"
        // The key strings are the stored names; renaming one loses data already saved under the
        // old name.
        const val isShowWelfare = "SHOWFULISHE"

        const val currentUser = "CURRENTUSER"

        const val isShowTbcCoin = "SHOWCURRENT"

        const val isShowRank = "SHOWRANKING"

        const val isShowLink = "SHOWLINK"

        // The key string differs from the constant name; readers must use the constant, not guess
        // the key.
        const val banExamScreenshots = "my_exam"
        //自动登录
        const val autoLogin = "auto_login"

        /**记住密码*/
        const val REMEMBER_PASSWORD = "remember_password"

        /**密码*/
        const val DES_PASSWORD = "des_password"

        /**当前语言*/
        const val language = "language"

        /**当前语言 cookie*/
        const val languageCookie = "languageCookie"

        // 云链平台应用信息
        const val CLOUD_SETTING = "cloud_setting"

        const val MOBILE_APP_LIST = "mobile_app_list"

        /**
         * 面部识别数据
         */
        const val FACE_IMAGE_BASE64 = "face_image_base64"

        // Release content and its image JSON are stored under separate keys and should be kept in
        // step.
        const val COMMUNITY_RELEASE_CONTENT = "community_release_content"
        const val COMMUNITY_RELEASE_IMG_JSON = "community_release_img_json"

    }

}
