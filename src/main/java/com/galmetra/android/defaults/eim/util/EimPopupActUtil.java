package com.galmetra.android.defaults.eim.util;

/**
 * 活动资料弹窗的状态：网页里标记为立即完成的资料 id
 */
public class EimPopupActUtil {

    /** Id of the material the web page reported as finished, null when none. */
    public static String finishedMaterialId;
}
