/*
 * Read-only record for one ranking board. The home screen shows only its name, in one of at most
 * three labels.
 */
package com.galmetra.android.defaults.home.domain;

/**
 * 排行榜：id、名称与状态（UNDER_CONSTRUCTION 表示建设中）
 */
public class RankList {

    private String rankId;
    private String rankName;
    private String rankStatus;

    public String getRankId() {
        return rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public String getRankStatus() {
        return rankStatus;
    }
}
