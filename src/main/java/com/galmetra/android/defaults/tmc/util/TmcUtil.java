/*
 * Static check whether a course counts as fully done, returning early at the first item that
 * fails.
 */
package com.galmetra.android.defaults.tmc.util;

import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.domain.TmcCourseItem;

import java.util.List;

/**
 * 限时微课工具
 */
public class TmcUtil {

    /** 微课的任务项全部完成（没有任务项时不算完成） */
    public static boolean isCompleteAllCourse(TimeMicroCourse course) {
        List<TmcCourseItem> items = course == null ? null : course.getCourseItems();
        if (items == null || items.isEmpty()) {
            return false;
        }
        // For example items [finished, unfinished] return false at the second item; a null item
        // also counts as unfinished.
        for (TmcCourseItem item : items) {
            if (item == null || !item.isFinished()) {
                return false;
            }
        }
        return true;
    }
}
