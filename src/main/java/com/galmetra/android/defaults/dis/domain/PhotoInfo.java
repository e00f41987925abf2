package com.galmetra.android.defaults.dis.domain;

/**
 * One picture of a circle post as MultiImageView shows it.
 */
public class PhotoInfo {

    public String url;
    /**
     * w and h are 0 when not set.
     */
    public int w;
    public int h;
}
