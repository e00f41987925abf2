/*
 * Holder for shared-link posts. It adds the link picture, title, description and video logo, and
 * hides the picture grid.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 分享链接类帖子：资源图、标题与描述
 */
public class URLViewHolder extends CircleViewHolder {

    public LinearLayout urlBody;
    public ImageView urlImageIv;
    public TextView urlContentTv;
    public TextView urlDescriptionTv;
    public ImageView ivVideoPlayLogo;

    public URLViewHolder(View itemView) {
        // Passes TYPE_URL, so viewType reads 1 for link posts.
        super(itemView, TYPE_URL);
        urlBody = itemView.findViewById(R.id.dis_circle_url_body);
        urlImageIv = itemView.findViewById(R.id.dis_circle_url_image_iv);
        urlContentTv = itemView.findViewById(R.id.dis_circle_url_content_tv);
        urlDescriptionTv = itemView.findViewById(R.id.dis_circle_url_description_tv);
        ivVideoPlayLogo = itemView.findViewById(R.id.dis_circle_url_video_logo);
        // The same layout serves both post types, and here only the link body stays visible. The
        // layout must contain the grid id, or this call throws a NullPointerException.
        itemView.findViewById(R.id.dis_circle_multi_image).setVisibility(View.GONE);
    }
}
