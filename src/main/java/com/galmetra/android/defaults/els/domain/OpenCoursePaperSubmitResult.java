package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * What the server answers to a submitted paper: the score, whether it passed, and the score and
 * coins the course brought when this step gives the course score.
 */
public class OpenCoursePaperSubmitResult implements Serializable {

    private Double score;
    /**
     * Boxed, so passed can be null; test it with Boolean.TRUE.equals instead of unboxing it.
     */
    private Boolean passed;
    private Integer passCount;
    private Double transAmount;
    private Double coinAmount;

    public Double getScore() {
        return score;
    }

    public Boolean getPassed() {
        return passed;
    }

    public Integer getPassCount() {
        return passCount;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public Double getCoinAmount() {
        return coinAmount;
    }
}
