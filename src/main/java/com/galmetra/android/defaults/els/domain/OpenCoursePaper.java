/*
 * A serializable holder for a course paper that exposes its state through getters only: the
 * questions, and, once the paper has been answered, examUserId, the score, the pass score and the
 * pass count, along with the hasAnswers and lookExamResult flags.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A course paper (pre-test, exam or evaluation): its questions and, once answered, the result.
 */
public class OpenCoursePaper implements Serializable {

    private String examUserId;
    private boolean hasAnswers;
    private boolean lookExamResult;
    private Double score;
    private Double passScore;
    private Integer passCount;
    /**
     * This list can be null, as can the boxed score fields, when the server leaves them out.
     */
    private List<OpenCourseQuestion> questions;

    public String getExamUserId() {
        return examUserId;
    }

    public boolean getHasAnswers() {
        return hasAnswers;
    }

    public boolean getLookExamResult() {
        return lookExamResult;
    }

    public Double getScore() {
        return score;
    }

    public Double getPassScore() {
        return passScore;
    }

    public Integer getPassCount() {
        return passCount;
    }

    public List<OpenCourseQuestion> getQuestions() {
        return questions;
    }
}
