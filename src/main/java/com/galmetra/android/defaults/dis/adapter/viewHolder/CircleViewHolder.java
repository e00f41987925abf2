/*
 * Abstract holder for a colleague-circle post. The constructor looks up the views shared by every
 * post type once, so binding does not search the item tree each time. Subclasses pass their type
 * constant and look up their own views. A field is null when the inflated layout lacks its id.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.view.CommentListView;
import com.galmetra.android.defaults.dis.view.ExpandTextView;
import com.galmetra.android.defaults.dis.view.PraiseListView;

/**
 * 同事圈帖子的公共部分（头像、昵称、时间、文字、赞、评论、打赏）；viewType 1 为分享链接，2 为图片
 */
public abstract class CircleViewHolder extends RecyclerView.ViewHolder {

    /**
     * These values go into viewType through the subclass constructors: URLViewHolder passes 1 and
     * ImageViewHolder passes 2.
     */
    public static final int TYPE_URL = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * Set once in the constructor, so code holding only the base type can tell which subclass it
     * has.
     */
    public int viewType;

    public ImageView headIv;
    public TextView nameTv;
    public TextView timeTv;
    public ExpandTextView contentTv;
    public TextView tvDisWorkCircleType;
    public View ugcBtn;
    public TextView rewardBtn;
    public TextView deleteBtn;
    public ImageView imgDisWorkCircleLike;
    public ImageView imgDisWorkCircleComment;
    public LinearLayout digCommentBody;
    public PraiseListView praiseListView;
    public View digLine;
    public CommentListView commentList;
    public LinearLayout rewardLinear;
    public TextView allRewardText;

    /**
     * The layout given to a subclass must contain these ids for the fields to be non-null.
     */
    public CircleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        headIv = itemView.findViewById(R.id.dis_circle_head_iv);
        nameTv = itemView.findViewById(R.id.dis_circle_name_tv);
        timeTv = itemView.findViewById(R.id.dis_circle_time_tv);
        contentTv = itemView.findViewById(R.id.dis_circle_content_tv);
        tvDisWorkCircleType = itemView.findViewById(R.id.tvDisWorkCircleType);
        ugcBtn = itemView.findViewById(R.id.dis_circle_ugc_btn);
        rewardBtn = itemView.findViewById(R.id.dis_circle_reward_btn);
        deleteBtn = itemView.findViewById(R.id.dis_circle_delete_btn);
        imgDisWorkCircleLike = itemView.findViewById(R.id.imgDisWorkCircleLike);
        imgDisWorkCircleComment = itemView.findViewById(R.id.imgDisWorkCircleComment);
        digCommentBody = itemView.findViewById(R.id.dis_circle_dig_comment_body);
        praiseListView = itemView.findViewById(R.id.dis_circle_praise_list);
        digLine = itemView.findViewById(R.id.dis_circle_dig_line);
        commentList = itemView.findViewById(R.id.dis_circle_comment_list);
        rewardLinear = itemView.findViewById(R.id.dis_circle_reward_ll);
        allRewardText = itemView.findViewById(R.id.dis_circle_reward_text);
    }
}
