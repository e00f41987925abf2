/*
 * Image grid for a post. setList clears the view and builds horizontal rows of up to three frames.
 * A single picture is 180dp square, and several are 90dp cells. Each frame holds a Glide-loaded
 * image, an optional centered overlay icon, and a click handler that reports its index. setIcon
 * only affects frames built after it is called.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.PhotoInfo;

import java.util.List;

/**
 * 帖子的图片九宫格：一张图时大图显示，多张时每行三张；可在图上叠加一个图标（如视频播放）
 */
public class MultiImageView extends LinearLayout {

    public static final int MAX_PER_ROW = 3;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<PhotoInfo> imagesList;
    private OnItemClickListener onItemClickListener;
    /**
     * Read in createImage, so setIcon must come before setList to take effect.
     */
    private int iconRes;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** An icon drawn over each picture; 0 for none. */
    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setList(List<PhotoInfo> lists) {
        this.imagesList = lists;
        removeAllViews();
        // A null or empty list leaves no rows.
        if (lists == null || lists.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Sizes in dp, truncated to pixels: at density 3 these are 540, 270 and 12.
        int single = (int) (180 * density);
        int cell = (int) (90 * density);
        int gap = (int) (4 * density);
        LinearLayout row = null;
        for (int i = 0; i < lists.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on: five images give rows of 3 and 2.
            if (i % MAX_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            // Only a lone image gets the large size; two images are both 90dp cells.
            int size = lists.size() == 1 ? single : cell;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Right and bottom margins only, so the left and top edges stay flush.
            lp.setMargins(0, 0, gap, gap);
            // Never null here, since index 0 always creates the first row.
            row.addView(createImage(i, lists.get(i)), lp);
        }
    }

    private View createImage(final int position, PhotoInfo photo) {
        FrameLayout frame = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(getResources().getColor(R.color.bg_no_photo));
        frame.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the image, so the FrameLayout draws it on top and in the center.
        if (iconRes != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconRes);
            frame.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Glide's centerCrop also matches the view's CENTER_CROP scale type.
        Glide.with(getContext()).load(photo.url).apply(new RequestOptions().centerCrop()).into(image);
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The view passed is the frame, not the inner ImageView.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return frame;
    }
}
