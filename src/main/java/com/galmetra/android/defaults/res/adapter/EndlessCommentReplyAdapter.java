/*
 * Renders replies to one parent comment as full rows showing avatar, nickname, relative time and
 * reply text. When a reply answers something other than the parent comment, its text is prefixed
 * with "@name：". The parent comment id given to the constructor is used for that check, and
 * getParentCommentId lets click handlers read it back.
 */
package com.galmetra.android.defaults.res.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;

import java.util.List;

public class EndlessCommentReplyAdapter extends BaseQuickAdapter<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean, EndlessCommentReplyAdapter.ViewHolder> {

  public String getParentCommentId() {
    return parentCommentId;
  }

  /**
   * Set once in the constructor. Each reply's replyCommentId is compared against it.
   */
  private String parentCommentId;

  public EndlessCommentReplyAdapter(@Nullable List<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean> data, String parentCommentId) {
    super(R.layout.endless_comment_reply_item_layout, data);
    this.parentCommentId = parentCommentId;
  }

  @Override
  protected void convert(ViewHolder helper, CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean replyBean) {
    ImageLoader.setHeadRoundImageView(helper.ivEndlessCommentReplyItemAvatar, replyBean.getCreateUserPic(), mContext);
    helper.tvEndlessCommentReplyItemNickname.setText(replyBean.getCreateUserName());
    helper.tvEndlessCommentReplyItemTime.setText(replyBean.getReplyBeforeTime());

    SpannableStringBuilder replyCommentSpannableStringBuilder = new SpannableStringBuilder();
    // Example: a reply with replyCommentId equal to the parent id shows only its text. Any other
    // id shows "@Target：" in two colors before the text.
    if (!parentCommentId.equals(replyBean.getReplyCommentId())) {
      CharSequence atUserNameString = new SpanUtils().append("@" + replyBean.getReplyUserName())
          .setForegroundColor(Color.parseColor("#194AA6"))
          .append("：")
          .setForegroundColor(Color.parseColor("#151515"))
          .create();
      replyCommentSpannableStringBuilder.append(atUserNameString);
    }

    CharSequence replyCommentSpannableString = new SpanUtils().append(replyBean.getReplyComment())
        .setForegroundColor(Color.parseColor("#151515"))
        .create();
    replyCommentSpannableStringBuilder.append(replyCommentSpannableString);

    helper.tvEndlessCommentReplyItem.setText(replyCommentSpannableStringBuilder);
  }


  /**
   * View fields for a reply row, filled by ButterKnife.bind in the constructor.
   */
  static class ViewHolder extends BaseViewHolder {

    @BindView(R.id.ivEndlessCommentReplyItemAvatar)
    ImageView ivEndlessCommentReplyItemAvatar;
    @BindView(R.id.tvEndlessCommentReplyItemNickname)
    TextView tvEndlessCommentReplyItemNickname;
    @BindView(R.id.tvEndlessCommentReplyItemTime)
    TextView tvEndlessCommentReplyItemTime;
    @BindView(R.id.tvEndlessCommentReplyItem)
    TextView tvEndlessCommentReplyItem;



    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

}
