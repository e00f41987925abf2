package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a course paper: its type (SINGLE, MULTI, JUDGE or QUESTION for a free text), its
 * options, the user's answer and, once answered, whether it was right.
 */
public class OpenCourseQuestion implements Serializable {

    private String id;
    private String content;
    /**
     * A plain string compared by value; an unlisted type matches none of the four kinds.
     */
    private String type;
    private List<OpenCourseAnswerItem> options;
    private String userAnswer;
    /**
     * Null until the paper is answered, so read it with Boolean.TRUE.equals instead of unboxing.
     */
    private Boolean right;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public List<OpenCourseAnswerItem> getOptions() {
        return options;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public Boolean getRight() {
        return right;
    }
}
