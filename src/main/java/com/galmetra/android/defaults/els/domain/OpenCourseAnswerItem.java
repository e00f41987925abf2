package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * One answer of a course paper: an option of a question as the paper lists it, and the user's
 * answer to a question as it is submitted (questionId with the chosen option ids or the text).
 */
public class OpenCourseAnswerItem implements Serializable {

    private String id;
    private String content;
    private String questionId;
    private String answer;

    public OpenCourseAnswerItem() {
    }

    /**
     * Builds the submitted form of an answer: only questionId and answer are set, while id and
     * content stay null.
     */
    public OpenCourseAnswerItem(String questionId, String answer) {
        this.questionId = questionId;
        this.answer = answer;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
