/*
 * Serializable question on an exam or exercise paper. Only itemId and version have getters; the
 * text, options, mark, answers and analysis are only carried in the object.
 */
package com.galmetra.android.defaults.exam.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷中的一道试题；页面（wxExam）按它显示题目、选项，查看答卷时还有答案与解析
 */
public class ExamQuestionItem implements Serializable {

    private String itemId;
    /** 答卷版本（第几次作答） */
    private int version;
    /** SINGLE 单选, MULTI 多选, JUDGE 判断, FILL 填空 */
    private String itemType;
    private String content;
    private List<String> options;
    private double mark;
    private String userAnswer;
    private String rightAnswer;
    private String analysis;

    public String getItemId() {
        return itemId;
    }

    public int getVersion() {
        return version;
    }
}
