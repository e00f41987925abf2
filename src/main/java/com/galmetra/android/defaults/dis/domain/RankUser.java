package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * One place on a rank list: the colleague and the score that put them there.
 */
public class RankUser implements Serializable {

    private int rankNo;
    private String nickName;
    private String faceUrl;
    /**
     * The score is kept as a string exactly as sent. rankNo is an int, so it reads 0 when absent.
     */
    private String score;

    public int getRankNo() {
        return rankNo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getScore() {
        return score;
    }
}
