package com.pelvador.business.data;

/**
 * A webinar (live room) as the live service describes it to a joining user.
 */
public class WebinarInfo {
    public String webinar_id;
    public String join_id;
    public String enterToken;
}
