/*
 * Renders a comment list in which each row shows the avatar, nickname, relative time and text of a
 * comment. Each row also has an expand/collapse checkbox and a nested list of up to three replies.
 * The checkbox appears only when the comment text is cut off. This is checked after layout by
 * looking for ellipsized characters on the last line. Replies are drawn by the nested
 * CommentReplyAdapter, which carries the parent comment id. A tap on a reply therefore goes to the
 * registered OnCommentReplyClickListener with that id and the reply. Taps on the comment text and
 * on "view all" are reported as item child clicks.
 */
package com.galmetra.android.defaults.res.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;

import java.util.List;

public class EndlessCommentAdapter extends BaseQuickAdapter<CommentInfoBean.CommentListBean, EndlessCommentAdapter.ViewHolder> {

  public EndlessCommentAdapter(List<CommentInfoBean.CommentListBean> dataList) {
    super(R.layout.endless_comment_item_layout, dataList);
  }

  public interface OnCommentReplyClickListener {
    void onCommentReplyClick(String commentId, CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean replyBean);
  }

  /**
   * Optional receiver for reply taps. When it is null, reply clicks are ignored.
   */
  private OnCommentReplyClickListener onCommentReplyClickListener;

  public void setOnCommentReplyClickListener(OnCommentReplyClickListener onCommentReplyClickListener) {
    this.onCommentReplyClickListener = onCommentReplyClickListener;
  }

  @Override
  protected void convert(ViewHolder helper, CommentInfoBean.CommentListBean item) {

    ImageLoader.setHeadRoundImageView(helper.ivEndlessCommentItemAvatar, item.getCommentUserPic(), mContext);
    helper.tvEndlessCommentItemNickname.setText(item.getCommentUserName());
    helper.tvEndlessCommentItemTime.setText(item.getBeforeTime());
    helper.tvEndlessCommentItem.setText(item.getComment());

    // 展开收起
    helper.cbxEndlessCommentItemOpenRetract.setTag(helper.tvEndlessCommentItem);
    // The listener gets the text view from the checkbox tag, not from the holder. Checked shows
    // every line; unchecked limits the text to 3 lines and swaps the label.
    helper.cbxEndlessCommentItemOpenRetract.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TextView commentTextView = (TextView) buttonView.getTag();
        if (isChecked) {
          commentTextView.setMaxLines(Integer.MAX_VALUE);
          buttonView.setText(ResourcesUtils.getString(R.string.comment_hide));
        } else {
          commentTextView.setMaxLines(3);
          buttonView.setText(ResourcesUtils.getString(R.string.comment_extends));
        }
      }
    });
    // The listener is set before this reset. A recycled row that was left expanded therefore
    // collapses back to 3 lines when it is rebound.
    helper.cbxEndlessCommentItemOpenRetract.setChecked(false);

    // The posted check runs after the text view has a layout. If getLayout() is still null, the
    // exception is caught and the checkbox visibility stays as it was.
    helper.tvEndlessCommentItem.post(new Runnable() {
      @Override
      public void run() {
        try {
          Layout layout = helper.tvEndlessCommentItem.getLayout();
          // A count above zero means the last shown line was truncated. For example, long text cut
          // to 3 lines shows the toggle, while a one-line comment hides it.
          int count = layout.getEllipsisCount(helper.tvEndlessCommentItem.getLineCount() - 1);
          helper.cbxEndlessCommentItemOpenRetract.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    // 评论回复
    helper.rvEndlessCommentItemReply.setLayoutManager(new LinearLayoutManager(mContext));
    List<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean> replyList = item.getAllReplyList().getReplyList();
    // The nested list shows at most the first three replies. With 5 replies, entries 0 to 2 are
    // drawn.
    if (ObjectUtils.isNotEmpty(replyList) && replyList.size() > 3) {
      replyList = replyList.subList(0, 3);
    }
    // A fresh reply adapter is created on every bind, carrying this comment's id so reply clicks
    // can report which comment they belong to.
    CommentReplyAdapter commentReplyAdapter = new CommentReplyAdapter(replyList, item.getCommentId());

    commentReplyAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter argument is the reply adapter that was tapped, so getItem(position) gives
        // the reply at that position.
        if (ObjectUtils.isNotEmpty(onCommentReplyClickListener)) {
          CommentReplyAdapter replyAdapter =  (CommentReplyAdapter) adapter;
          CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean replyBean = replyAdapter.getItem(position);
          onCommentReplyClickListener.onCommentReplyClick(replyAdapter.getParentCommentId(), replyBean);
        }
      }
    });

    helper.rvEndlessCommentItemReply.setAdapter(commentReplyAdapter);

    // The server-side reply total decides "view all", not the trimmed list. A total of 5 shows it,
    // while a total of 3 hides it.
    helper.tvEndlessCommentItemReplyViewAll.setVisibility(item.getAllReplyList().getReplyTotal() > 3 ? View.VISIBLE : View.GONE);
    helper.tvEndlessCommentItemReplyViewAll.setText(ResourcesUtils.getString(R.string.comment_reply_view_all_with_count,
        item.getAllReplyList().getReplyTotal()));

    // These ids are registered for child clicks on the row. Taps on the text and on "view all" go
    // to this adapter's item child click listener.
    helper.addOnClickListener(R.id.tvEndlessCommentItem);
    helper.addOnClickListener(R.id.tvEndlessCommentItemReplyViewAll);
  }


  /**
   * Draws one reply as a single styled line. For a reply aimed directly at the parent comment,
   * that is "Name：text". Otherwise it is "Name 回复 Target：text", with the names in one color and
   * the rest in another.
   */
  static class CommentReplyAdapter extends BaseQuickAdapter<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean, BaseViewHolder> {

    public String getParentCommentId() {
      return parentCommentId;
    }

    /**
     * The id of the comment whose replies this adapter shows. It is compared with each reply's
     * replyCommentId.
     */
    private String parentCommentId;

    public CommentReplyAdapter(@Nullable List<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean> data, String parentCommentId) {
      super(R.layout.comment_reply_item_layout, data);
      this.parentCommentId = parentCommentId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean item) {
      TextView tvCommentReplyItem = helper.itemView.findViewById(R.id.tvCommentReplyItem);

      SpannableStringBuilder commentReplyItemSpannableStringBuilder = new SpannableStringBuilder();
      CharSequence createUserNameString = new SpanUtils().append(item.getCreateUserName())
          .setForegroundColor(Color.parseColor("#194AA6"))
          .create();
      commentReplyItemSpannableStringBuilder.append(createUserNameString);

      // The target name is added only when the reply points at something other than the parent
      // comment, such as another reply.
      if (!parentCommentId.equals(item.getReplyCommentId())) {
        CharSequence replyString = new SpanUtils().append(" 回复 ")
            .setForegroundColor(Color.parseColor("#151515"))
            .append(item.getReplyUserName())
            .setForegroundColor(Color.parseColor("#194AA6"))
            .create();

        commentReplyItemSpannableStringBuilder.append(replyString);
      }

      CharSequence contentString = new SpanUtils().append("：" + item.getReplyComment())
          .setForegroundColor(Color.parseColor("#151515"))
          .create();
      commentReplyItemSpannableStringBuilder.append(contentString);

      tvCommentReplyItem.setText(commentReplyItemSpannableStringBuilder);
    }
  }


  /**
   * View fields for a comment row, filled by ButterKnife.bind in the constructor so convert can
   * use them directly.
   */
  static class ViewHolder extends BaseViewHolder {

    @BindView(R.id.ivEndlessCommentItemAvatar)
    ImageView ivEndlessCommentItemAvatar;
    @BindView(R.id.tvEndlessCommentItemNickname)
    TextView tvEndlessCommentItemNickname;
    @BindView(R.id.tvEndlessCommentItemTime)
    TextView tvEndlessCommentItemTime;
    @BindView(R.id.tvEndlessCommentItem)
    TextView tvEndlessCommentItem;
    @BindView(R.id.cbxEndlessCommentItemOpenRetract)
    CheckBox cbxEndlessCommentItemOpenRetract;
    @BindView(R.id.rvEndlessCommentItemReply)
    RecyclerView rvEndlessCommentItemReply;
    @BindView(R.id.tvEndlessCommentItemReplyViewAll)
    TextView tvEndlessCommentItemReplyViewAll;


    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

}
