// Stand-in for Umeng Share SDK 6.x: plain stand-in; an image (by URL) attached to a share, nothing is downloaded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String toUrl() {
        return imageUrl;
    }
}
