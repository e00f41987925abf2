/*
 * Lists the services other modules may call on the main app, grouped by provider: each
 * PROVIDE_NAME string names a provider and the PROVIDE_ACTION strings after it name its actions.
 * All are const val, so each value is copied into the code that reads it, and a changed string
 * takes effect there only after that code is rebuilt.
 */
package com.galmetra.lib.base.constant

/**
 * Description：主工程需要对外提供的服务
 */
object MainAppConstant {

    /* 模块名称*/
    const val PROVIDE_NAME_MINE = "biz_mine_provide"

    /**
     * Actions from here through the online service entry belong to the mine provider named just
     * above.
     */
    const val PROVIDE_ACTION_MINE_UNREAD_COMMUNICATION_NOTICE_COUNT = "mine_unread_communication_notice_count_provide"

    const val PROVIDE_ACTION_MINE_CLICK_SIGN_IN = "mine_click_notice_provide"

    /**
     * Value mirrors the constant name in lower case with a _provide suffix, the pattern most
     * actions here follow.
     */
    const val PROVIDE_ACTION_MINE_CLICK_TBC_COIN = "mine_click_tbc_coin_provide"

    const val PROVIDE_ACTION_MINE_CLICK_MSG_NOTICE = "mine_click_msg_notice_provide"

    const val PROVIDE_ACTION_MINE_CLICK_USER_INFO = "mine_click_user_info_provide"

    const val PROVIDE_ACTION_MINE_CLICK_LEARNING_FILES = "mine_click_learning_files_provide"

    const val PROVIDE_ACTION_MINE_CLICK_RELEASE_AND_REPLY_ONLY_ANALYTICS = "mine_click_release_and_reply_only_analytics_provide"

    const val PROVIDE_ACTION_MINE_CLICK_COLLECTION_ONLY_ANALYTICS = "mine_click_collection_only_analytics_provide"

    const val PROVIDE_ACTION_MINE_CLICK_NOVICE_TASK = "mine_click_novice_task_provide"

    const val PROVIDE_ACTION_MINE_CLICK_MY_COLLECTION = "mine_click_my_collection_provide"

    const val PROVIDE_ACTION_MINE_CLICK_OFFLINE_DOWNLOAD = "mine_click_offline_download_provide"

    const val PROVIDE_ACTION_MINE_CLICK_SYSTEM_SETTINGS = "mine_click_system_settings_provide"

    const val PROVIDE_ACTION_MINE_CLICK_MY_COURSE = "mine_click_my_course_provide"

    const val PROVIDE_ACTION_MINE_CLICK_MY_PURCHASES = "mine_click_my_purchases_provide"

    const val PROVIDE_ACTION_MINE_CLICK_MY_REPLY_TAG = "mine_click_my_reply_tag_provide"

    const val PROVIDE_ACTION_MINE_CLICK_MY_RELEASE_TAG = "mine_click_my_release_tag_provide"

    /**
     * The four open-collected actions cover course, km, qa and sv detail pages.
     */
    const val PROVIDE_ACTION_MINE_OPEN_COLLECTED_COURSE_DETAIL = "mine_open_collected_course_detail_provide"

    const val PROVIDE_ACTION_MINE_OPEN_COLLECTED_KM_DETAIL = "mine_open_collected_km_detail_provide"

    const val PROVIDE_ACTION_MINE_OPEN_COLLECTED_QA_DETAIL = "mine_open_collected_qa_detail_provide"

    const val PROVIDE_ACTION_MINE_OPEN_COLLECTED_SV_DETAIL = "mine_open_collected_sv_detail_provide"

    /**
     * Unread app notices are a separate count from the communication notices above.
     */
    const val PROVIDE_ACTION_MINE_UNREAD_APP_NOTICE_COUNT = "mine_unread_app_notice_count_provide"

    const val PROVIDE_ACTION_MINE_HAVE_SIGN = "mine_have_sign_provide"

    const val PROVIDE_ACTION_MINE_SIGN_IN_ENABLE = "mine_sign_in_enable_provide"

    const val PROVIDE_ACTION_MINE_LEVEL_ENABLE = "mine_level_enable_provide"

    const val PROVIDE_ACTION_MINE_UPDATE_USER_INFO = "mine_update_user_info_provide"

    const val PROVIDE_ACTION_MINE_IS_SHOW_MY_COURSE = "mine_is_show_my_course_provide"

    /**
     * Shares its value's stem with MineBizConstant.ACTION_MINE_FACE_INFO_UPLOAD, which lacks the
     * _provide suffix.
     */
    const val PROVIDE_ACTION_MINE_FACE_INFO_UPLOAD = "mine_face_info_upload_provide"

    /*在线客服*/
    const val PROVIDE_ACTION_MINE_OPEN_ONLINE_SERVICE = "provide_action_mine_open_online_service"

    /* 模块名称*/
    const val PROVIDE_NAME_COMMUNITY = "biz_community_provide"

    /**
     * Community provider actions follow; the module name differs from
     * CommunityBizConstant.NAME_COMMUNITY by its _provide suffix.
     */
    const val PROVIDE_ACTION_COMMUNITY_INTENT_COMMUNITY_ACTIVITY = "community_intent_community_activity_provide"

    const val PROVIDE_ACTION_COMMUNITY_ADD_TOPIC = "community_add_topic_provide"

    const val PROVIDE_ACTION_COMMUNITY_UPLOAD_SHORT_VIDEO = "community_upload_short_video_provide"


    /* 模块名称*/
    const val PROVIDE_NAME_EXAM = "biz_exam_provide"

    /**
     * Exam provider actions: exercise results and exam results are reported under separate keys.
     */
    const val PROVIDE_ACTION_EXER_SUBMIT_RESULT = "exer_submit_result_provide"

    const val PROVIDE_ACTION_EXAM_SUBMIT_RESULT = "exam_submit_result_provide"

    /* 模块名称*/
    const val PROVIDE_NAME_TASK = "biz_task_provide"

    /**
     * Task provider actions start here: first the entry clicks for search, scan, news and
     * recommendations.
     */
    const val PROVIDE_ACTION_TASK_CLICK_SEARCH = "task_click_search_provide"

    const val PROVIDE_ACTION_TASK_CLICK_SCAN = "task_click_scan_provide"

    const val PROVIDE_ACTION_TASK_CLICK_HEADLINE_NEWS = "task_click_headline_news_provide"

    const val PROVIDE_ACTION_TASK_CLICK_SEE_RECOMMEND = "task_click_see_recommend_provide"

    /**
     * Detail clicks, then the matching more clicks below, cover the same five kinds: course, exam,
     * study map, evaluation and survey.
     */
    const val PROVIDE_ACTION_TASK_CLICK_COURSE_DETAIL = "task_click_course_detail_provide"

    const val PROVIDE_ACTION_TASK_CLICK_EXAM_DETAIL = "task_click_exam_detail_provide"

    const val PROVIDE_ACTION_TASK_CLICK_STUDY_MAP_DETAIL = "task_click_study_map_detail_provide"

    const val PROVIDE_ACTION_TASK_CLICK_EVALUATION_DETAIL = "task_click_evaluation_detail_provide"

    const val PROVIDE_ACTION_TASK_CLICK_SURVEY_DETAIL = "task_click_survey_detail_provide"

    const val PROVIDE_ACTION_TASK_CLICK_COURSE_MORE = "task_click_course_more_provide"

    const val PROVIDE_ACTION_TASK_CLICK_EXAM_MORE = "task_click_exam_more_provide"

    const val PROVIDE_ACTION_TASK_CLICK_STUDY_MAP_MORE = "task_click_study_map_more_provide"

    const val PROVIDE_ACTION_TASK_CLICK_EVALUATION_MORE = "task_click_evaluation_more_provide"

    const val PROVIDE_ACTION_TASK_CLICK_SURVEY_MORE = "task_click_survey_more_provide"

    const val PROVIDE_ACTION_TASK_CLICK_ACTIVITY = "task_click_activity_provide"

    const val PROVIDE_ACTION_TASK_CLICK_OFFLINE_COURSES = "task_click_offline_courses_provide"

    /**
     * These five task actions use the same kinds again, in a different order, without a click
     * prefix.
     */
    const val PROVIDE_ACTION_TASK_COURSE_TASK = "task_course_task_provide"

    const val PROVIDE_ACTION_TASK_STUDY_MAP_TASK = "task_study_map_task_provide"

    const val PROVIDE_ACTION_TASK_EXAM_TASK = "task_exam_task_provide"

    const val PROVIDE_ACTION_TASK_SURVEY_TASK = "task_survey_task_provide"

    const val PROVIDE_ACTION_TASK_EVALUATION_TASK = "task_evaluation_task_provide"

    /* 模块名称*/
    const val PROVIDE_NAME_CHILD = "child_provide"

    /**
     * Child provider actions cover an app existence check and a login intent.
     */
    const val PROVIDE_ACTION_CHILD_CHECK_APP_EXIST = "child_check_app_exist_provide"

    const val PROVIDE_ACTION_CHILD_INTENT_LOGIN = "child_intent_login_provide"
}
