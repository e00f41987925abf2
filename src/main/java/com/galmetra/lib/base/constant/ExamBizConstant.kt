package com.galmetra.lib.base.constant

/**
 * Only each enum's value is sent in the intent, so entries may be reordered but their values must
 * stay fixed.
 */
object ExamBizConstant {

    /**
     * What the exam bridge screen does, sent as "exam_jsbridge_intent_data_type".
     */
    enum class ExamJSBridgeType(val value: Int) {
        /** 开始考试 */
        EXAM_START(1),
        /** 查看答卷 */
        EXAM_ANSWER(2)
    }

    /**
     * What the exercise bridge screen does, sent as "exer_jsbridge_intent_data_type".
     */
    enum class ExerJSBridgeType(val value: Int) {
        /** 开始练习 */
        EXER_START(1),
        /** 查看练习答案/错题 */
        EXER_ANSWER(2)
    }

    object IntentConstant {
        /** Serializable extra with the paper (examCache etc.) handed to the exam page. */
        const val JSBRIDGE_INTENT_DATA_EXAM_INFO = "exam_jsbridge_intent_data_exam_info"
    }
}
