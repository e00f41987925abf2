package com.galmetra.lib.base.constant

/**
 * Services the main app provides to the biz modules over CC, named like the *_provide entries of
 * MainAppConstant.
 */
object ProviderManager {

    /* 用户信息提供者 */
    const val USER_PROVIDER = "user_provide"

    /** Returns the signed-in user as UserInfoBean under the no-key result item. */
    const val USER_GET_LOGIN_INFO_PROVIDER = "user_get_login_info_provide"
}
