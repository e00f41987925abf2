/*
 * Names the community module and its send-screen action, plus intent extra keys for a short
 * video's data, cover and file paths.
 */
package com.galmetra.lib.base.constant

object CommunityBizConstant {

    /* 模块名称*/
    const val NAME_COMMUNITY = "biz_community"

    const val ACTION_COMMUNITY_INTENT_SEND_ACTIVITY = "community_intent_send_activity"

    /*社区上传短视频相关常量*/
    const val COMMUNITY_SEND_INTENT_DATA = "COMMUNITY_SEND_INTENT_DATA"
    const val COMMUNITY_SEND_INTENT_DATA_COVER_PATH = "COMMUNITY_SEND_INTENT_DATA_COVER_PATH"
    const val COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH = "COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH"
}
