/*
 * Serializable paper for both exams and exercises, carried inside the responses of the
 * answer-paper calls. Only the question list, the exercise info, the mark, the pass flag and the
 * wrong-answer list have getters. The detail screen forwards the whole response to the web exam
 * page as an intent extra.
 */
package com.galmetra.android.defaults.exam.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 试卷（考试答卷或练习答卷）：试题、作答缓存，练习时还有练习信息、得分与错题
 */
public class ExamPagerBean implements Serializable {

    /** 答卷ID */
    private String resultId;
    private String examId;
    private String examName;
    /** 考试剩余秒数 */
    private long remainingSeconds;
    /** 暂存的作答：cutNum 切屏次数, answers 试题ID到答案 */
    private Map<String, Object> examCache;
    /**
     * The paper's questions in order; a position in this list is the zero-based index shown as a
     * one-based number in the result grid.
     */
    private List<ExamQuestionItem> examPaperItem;
    /**
     * Exercise metadata for exercise papers.
     */
    private ExerciseVO exerciseVO;
    private double examMark;
    /**
     * Kept as a String rather than a boolean.
     */
    private String isPassExercise;
    /**
     * Each entry names one wrongly answered question by itemId.
     */
    private List<ErrorExercise> userErrorExercise;

    public List<ExamQuestionItem> getExamPaperItem() {
        return examPaperItem;
    }

    public ExerciseVO getExerciseVO() {
        return exerciseVO;
    }

    public double getExamMark() {
        return examMark;
    }

    public String getIsPassExercise() {
        return isPassExercise;
    }

    public List<ErrorExercise> getUserErrorExercise() {
        return userErrorExercise;
    }

    /**
     * 练习信息
     */
    public static class ExerciseVO implements Serializable {
        private String exerciseId;
        private String exerciseName;
        private String paperId;
        /** 限时（分钟），0为不限时 */
        private int exerciseTimeLength;
        /**
         * The exercise's full mark, kept apart from examMark, the score achieved.
         */
        private double totalMark;

        public String getExerciseId() {
            return exerciseId;
        }

        public String getExerciseName() {
            return exerciseName;
        }

        public String getPaperId() {
            return paperId;
        }

        public int getExerciseTimeLength() {
            return exerciseTimeLength;
        }

        public double getTotalMark() {
            return totalMark;
        }
    }
}
