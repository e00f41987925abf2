package com.galmetra.android.defaults.live.domain;

/**
 * The app user as the live service knows them: id and avatar.
 */
public class PelvaDorUser {

    private String userId;
    /**
     * The avatar, sent with the id through updateUser.
     */
    private String head;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
