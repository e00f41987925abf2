/*
 * Holder for picture posts. It adds the multi-image grid and hides the link body in the shared
 * post layout.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.view.MultiImageView;

/**
 * 图片类帖子：图片九宫格
 */
public class ImageViewHolder extends CircleViewHolder {

    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, TYPE_IMAGE);
        multiImageView = itemView.findViewById(R.id.dis_circle_multi_image);
        // The item layout must contain the link body id, or this call throws a
        // NullPointerException.
        itemView.findViewById(R.id.dis_circle_url_body).setVisibility(View.GONE);
    }
}
