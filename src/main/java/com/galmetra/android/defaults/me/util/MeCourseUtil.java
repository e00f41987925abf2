/*
 * Turns a course step code into its localized display name through ResourcesUtils. Codes are
 * compared as exact strings, so " 1" or "01" give "".
 */
package com.galmetra.android.defaults.me.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

/**
 * 我的课程：课程步骤的显示名称
 */
public class MeCourseUtil {

    /**
     * 课程步骤名称: "1" 课前测试, "2" 课程学习, "3" 课程评估, "4" 课后考试; any other value gives "".
     */
    public static String getCourseStep(String step) {
        // A switch on a null String throws NullPointerException, so null is answered here before
        // the switch.
        if (step == null) {
            return "";
        }
        switch (step) {
            case "1":
                return ResourcesUtils.getString(R.string.me_course_step_pretest);
            case "2":
                return ResourcesUtils.getString(R.string.me_course_step_study);
            case "3":
                return ResourcesUtils.getString(R.string.me_course_step_evaluate);
            case "4":
                return ResourcesUtils.getString(R.string.me_course_step_exam);
            default:
                return "";
        }
    }
}
