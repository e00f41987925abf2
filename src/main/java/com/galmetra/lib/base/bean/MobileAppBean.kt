package com.galmetra.lib.base.bean

/**
 * One entry of the mobile app list cached under "mobile_app_list".
 */
data class MobileAppBean(
    val appCode: String? = null
)
