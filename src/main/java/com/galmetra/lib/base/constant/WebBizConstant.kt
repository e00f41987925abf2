package com.galmetra.lib.base.constant

/**
 * ONLINE_VIDEO_COURSE must stay 0, or callers that send no type would open the wrong page.
 */
object WebBizConstant {

    /**
     * The page type sent as "web_intent_data_type". ONLINE_VIDEO_COURSE is 0, the value a bundle
     * without the key reads as: the course detail opens online video courses without a type.
     */
    enum class WebJSBridgeType(val value: Int) {
        /** 在线视频课程 */
        ONLINE_VIDEO_COURSE(0),
        /** 学习文件 */
        LEARNING_FILE(1)
    }
}
