/*
 * Process-wide key-to-object store that holds values only through weak references, so an entry
 * becomes unreadable once nothing else references its value. The two public constants are the keys
 * for the exam or exercise paper data and the submit result.
 */
package com.galmetra.lib.base.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 弱引用工具类
 *
 */
public class WeakDataUtils {
    private Map<String,WeakReference<Object>> map;

    //一起答题(考试)整套试卷获取试题的Key
    public static String KEY_EXAM_OR_EXER_PAPER_INFO_DATA = "exam_or_exer_paper_info_data";
    //答题提交结果对象Key
    public static String KEY_EXER_SUBMIT_RESULT_DATA = "exer_submit_result_data";


    private WeakDataUtils() {
        map = new HashMap<>();
    }

    public void put(String key, Object value) {
        // Putting an existing key replaces its old reference.
        map.put(key, new WeakReference<Object>(value));
    }

    public <T> T get(String key, T valDefault) {
        Object val = get(key);
        // Covers both unknown keys and values already collected, since get returns null for
        // either.
        if (val == null) {
            return valDefault;
        }
        return (T) val;
    }

    public <T> T get(String key) {
        try {
            // For an unknown key map.get gives null and the dereference throws a
            // NullPointerException, caught below. The cast is unchecked, so a wrong type fails
            // only where the caller assigns the result.
            return (T) map.get(key).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static WeakDataUtils singleton;

    public static WeakDataUtils getInstance() {
        if (singleton == null) {
            synchronized (WeakDataUtils.class) {
                if (singleton == null) {
                    singleton = new WeakDataUtils();
                }
            }
        }
        return singleton;
    }
}
