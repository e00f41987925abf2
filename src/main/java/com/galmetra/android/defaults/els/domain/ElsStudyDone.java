package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * What a finished H5 course page reports back: the score won and the coins it brought.
 */
public class ElsStudyDone implements Serializable {

    /**
     * All three are boxed and may be null when the page leaves them out; check before unboxing.
     */
    private Double score;
    private Double transAmount;
    private Double coinAmount;

    public Double getScore() {
        return score;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public Double getCoinAmount() {
        return coinAmount;
    }
}
