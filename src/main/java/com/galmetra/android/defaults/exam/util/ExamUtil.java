/*
 * Maps an exam status code to its localised display name from string resources.
 */
package com.galmetra.android.defaults.exam.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

/**
 * 考试工具类
 */
public class ExamUtil {

    /**
     * 考试状态的显示名称；未知状态为空串
     */
    public static String getStateName(String status) {
        // Each test calls equals on the constant, so a null status falls through to the empty
        // string without an exception. Matching is exact and case-sensitive: "pass" returns "",
        // while "PASS" returns the pass label.
        if ("NOT_START".equals(status)) {
            return ResourcesUtils.getString(R.string.exam_state_not_start);
        } else if ("UNDERWAY".equals(status)) {
            return ResourcesUtils.getString(R.string.exam_state_underway);
        } else if ("PASS".equals(status)) {
            return ResourcesUtils.getString(R.string.exam_state_pass);
        } else if ("NOT_PASS".equals(status)) {
            return ResourcesUtils.getString(R.string.exam_state_not_pass);
        } else if ("END".equals(status)) {
            return ResourcesUtils.getString(R.string.exam_state_end);
        } else if ("JUDGING".equals(status)) {
            return ResourcesUtils.getString(R.string.exam_state_judging);
        } else if ("MAKEUP".equals(status)) {
            return ResourcesUtils.getString(R.string.exam_state_makeup);
        }
        return "";
    }
}
