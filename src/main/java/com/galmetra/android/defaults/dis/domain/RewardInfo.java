/*
 * Request and record for one coin reward: CirclePresenter.imReward sends it to the server and, on
 * success, takes rewardAmount off its cached coin balance. The ids and amounts are settable, while
 * nickName, faceUrl and createTime have getters only.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * A coin reward for a circle post (referId): who gives how many coins to whom, and the giver's
 * balance when the reward was asked for.
 */
public class RewardInfo implements Serializable {

    private String fromUserId;
    private String toUserId;
    private String referId;
    /**
     * Coins given; on a successful reward CirclePresenter subtracts this from its cached balance,
     * so 100 coins minus a reward of 20 leaves 80.
     */
    private int rewardAmount;
    private int coinAmount;
    private String nickName;
    private String faceUrl;
    private Long createTime;

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }
}
