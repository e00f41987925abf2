package com.galmetra.lib.base.bean

/**
 * @param helpUrl 帮助中心链接地址
 * @param autoCarousel 是否轮播首页广告
 * @param enableCreditLevel 是否开启学分及成长
 */
class CloudSettingBean (
    val settingId: String? = null,
    val autoCarousel: Boolean? = null,
    val enabledConcurrency: Boolean? = null,
    val enabledDown: Boolean? = null,
    val enableChat: Boolean? = null,
    val enabledProjection: Boolean? = null,
    val helpUrl: String? = null,
    val lastModifyTime: String? = null,

    /*是否显示签到入口*/
    val sign: Boolean? = null,
    val enableCreditLevel: Boolean? = null,
    val uuid: String? = null,
    val enabledAR: Boolean? = null,
    val enabledMicroListen: Boolean? = null,
    val enabledColleague: Boolean? = null,
    val hideHomePage: Boolean? = null,

    val homePageModifyTime: Long? = null,
    val enabledCustomRank: Boolean? = null,
    val popularizeList: List<Any>? = null,
    val enabledCommunicate: Boolean? = null
)
