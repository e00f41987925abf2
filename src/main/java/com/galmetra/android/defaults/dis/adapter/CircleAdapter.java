/*
 * Feeds a RecyclerView with a colleague timeline, where adapter position 0 is a header and every
 * later position maps to datas[position - HEADVIEW_SIZE]. getItemViewType splits rows into URL
 * posts (item has a share object) and image posts, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder fills it and attaches click listeners. The header shows the current user's
 * avatar, nickname, cover background and an unread-message banner driven by the public count and
 * faceUrl fields. Row actions either open activities and dialogs directly or go to the presenter,
 * which receives data indexes rather than adapter positions. setCirclePresenter should run before
 * the first bind, because header binding and the comment button call the presenter without a null
 * check, and several actions cast the context to Activity.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.adapter.viewHolder.CircleViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.ImageViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.URLViewHolder;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.PhotoInfo;
import com.galmetra.android.defaults.dis.domain.Topic;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.ui.DisRewardDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisTopicDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleHistoryActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleMessageActivity;
import com.galmetra.android.defaults.dis.util.FormatCurrentDataUtil;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.defaults.dis.util.TopicUtils;
import com.galmetra.android.defaults.dis.view.CommentDialog;
import com.galmetra.android.defaults.dis.view.CommentListView;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
import com.galmetra.android.defaults.dis.view.DisMenuChangeBackgroundDialog;
import com.galmetra.android.defaults.dis.view.DisRedPacketDialog;
import com.galmetra.android.defaults.dis.view.ExpandTextView;
import com.galmetra.android.defaults.dis.view.MultiImageView;
import com.galmetra.android.defaults.dis.view.PraiseListView;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.live.util.CircleToLiveUtil;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.res.ui.EndlessActivity;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.ugc.domain.MicroVideo;
import com.galmetra.android.defaults.ugc.ui.UgcVoicePreviewActivity;
import com.galmetra.android.defaults.ugc.view.UgcTypeDialog;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;
import com.galmetra.lib.base.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on the datas list inherited from BaseRecycleViewAdapter; because the header takes adapter
 * position 0, every row index used here is shifted by HEADVIEW_SIZE.
 */
public class CircleAdapter extends BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> {

	/**
	 * Receives like, unlike, comment, score and delete requests, and is handed to the delete,
	 * reward and comment dialogs.
	 */
	private CirclePresenter<WorkmateCircleItem> presenter;
	private Context context;
	/**
	 * Number of unread messages shown in the header banner; zero hides the banner, and tapping the
	 * banner resets it to zero.
	 */
	public int count;
	/**
	 * Avatar shown inside the unread banner. It is separate from the header's own avatar, which is
	 * read from UserInfo on every bind.
	 */
	public String faceUrl;
	/**
	 * Time in milliseconds of the last accepted like tap. It is shared by all rows, so a tap on
	 * one post also blocks like taps on other posts for 700 ms.
	 */
	private long mLasttime=0L;

	/**
	 * Static, so the cover URL outlives this adapter instance; once it is non-blank, the header
	 * uses it instead of the profile's custom background.
	 */
	public static String circleBgUrl;
	/**
	 * Holds the value returned by TamUtil.openBackCamera when the camera is opened to take a new
	 * cover, kept static beyond this adapter instance.
	 */
	public static String cameraPic;
	/**
	 * Intent extra keys used when launching the history and message activities from this adapter.
	 */
	public static final String NAME = "name";
	public static final String CREATEBY = "createBy";
	public static final String ISREAD = "isRead";
	/**
	 * Number of header rows before the data rows, so adapter position 3 reads datas.get(2).
	 */
	public static final int HEADVIEW_SIZE = 1;

	/**
	 * Serves both as the header's view type and as the header's adapter position, since
	 * getItemViewType compares the position against it.
	 */
	public static final int TYPE_HEAD = 0;

	public CircleAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Takes a raw CirclePresenter and stores it in the generically typed field as an unchecked
	 * assignment.
	 */
	public void setCirclePresenter(CirclePresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Position 0 is always the header. Any other row is an image post when its share object is
	 * null and a URL post otherwise, e.g. position 2 with a share object reads datas.get(1) and
	 * returns TYPE_URL.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == TYPE_HEAD) {
			return TYPE_HEAD;
		} else {
			return datas.get(position - HEADVIEW_SIZE).getImColleagueShare() == null ? CircleViewHolder.TYPE_IMAGE : CircleViewHolder.TYPE_URL;
		}
	}

	/**
	 * Both post kinds inflate the same item layout and differ only in holder class. Any viewType
	 * other than TYPE_HEAD and TYPE_URL gets an ImageViewHolder.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		View view;
		if (viewType == TYPE_HEAD) {
			view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.dis_work_headview, parent, false);
			viewHolder = new HeaderViewHolder(view);
		} else {
			view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.dis_work_circle_item, parent, false);
			if (viewType == CircleViewHolder.TYPE_URL) {
				viewHolder = new URLViewHolder(view);
			} else {
				viewHolder = new ImageViewHolder(view);
			}
		}
		return viewHolder;
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
	}

	/**
	 * Listeners are replaced on every bind, and they capture the current item in final locals, so
	 * a recycled holder always acts on the item it now shows.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == TYPE_HEAD) {
			// The header reads the global user info on each bind, so profile changes show after
			// the header is rebound.
			UserInfo userInfo = MainApplication.getUserInfo();
			String faceUrl = userInfo.getFaceUrl();
			String userName = userInfo.getNickName();
			HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
			// The avatar is cropped to a circle and falls back to the default cover when the URL
			// is empty or the load fails.
			if (StringUtils.isNotEmpty(faceUrl)) {
				Glide.with(context).load(faceUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform()).error(R.drawable.user_head_img_default_cover))
						.into(headerViewHolder.dis_headView_face);
			} else {
				headerViewHolder.dis_headView_face.setImageResource(R.drawable.user_head_img_default_cover);
			}

			// When the static cover URL is blank, the profile's custom background URL is copied
			// into it, so later binds keep that value until something else changes the static
			// field.
			if (StringUtils.isNotBlank(circleBgUrl)) {
				Glide.with(context).load(circleBgUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.dis_main_custom_cover))
						.into(headerViewHolder.dis_headView_img);
			} else {
				circleBgUrl = userInfo.getCustomClgBgUrl();
				Glide.with(context).load(circleBgUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.dis_main_custom_cover))
						.into(headerViewHolder.dis_headView_img);
			}

			//获取积分信息
			if (MainApplication.isIsShowCurrent()) {
				// Runs on every header bind while isShowCurrent is true, so each
				// notifyItemChanged(0) also triggers another score request.
				presenter.getUserScoreInfo();
			}

			// Tapping the cover opens a dialog that offers camera, album and cancel choices.
			headerViewHolder.dis_headView_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final DisMenuChangeBackgroundDialog changeBackgroundDialog = new DisMenuChangeBackgroundDialog(context);
					changeBackgroundDialog.show();
					changeBackgroundDialog.dis_camera_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Without camera permission, the tap only requests it under request
							// code 1, which reaches the Activity's permission callback, and does
							// not open the camera. The dialog closes in both branches.
							if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)) {
								// Casts the context to Activity, so this adapter must be created
								// with an Activity context for the cover, course and permission
								// actions.
								ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA},1);
							}else {
								cameraPic = TamUtil.openBackCamera((Activity)context);
							}
							changeBackgroundDialog.dismiss();
						}
					});

					changeBackgroundDialog.dia_alum_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The album path follows the same pattern for storage permission,
							// using request code 3 so the permission callback can tell the two
							// requests apart.
							if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
								ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},3);
							}else {
								TamUtil.openBackSystemAlbum((Activity)context);
							}
							changeBackgroundDialog.dismiss();
						}
					});
					changeBackgroundDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeBackgroundDialog.dismiss();
						}
					});
				}


			});

			// Tapping your own avatar opens the history screen keyed by your user id and nickname.
			headerViewHolder.dis_headView_face.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DisWorkCircleHistoryActivity.class);
					intent.putExtra(CREATEBY, MainApplication.getUserInfo().getUserId());
					intent.putExtra(NAME, MainApplication.getUserInfo().getNickName());
					context.startActivity(intent);
				}
			});
			headerViewHolder.dis_headView_text.setText(userName);

			//未读消息
			if (count != 0) {
				// The banner appears for any non-zero count, and its text is the count followed by
				// a fixed suffix.
				headerViewHolder.dis_read_rl.setVisibility(View.VISIBLE);
				if (StringUtils.isNotEmpty(this.faceUrl)) {
					Glide.with(context).load(this.faceUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform()).error(R.drawable.user_head_img_default_cover))
							.into(headerViewHolder.dis_read_face);
				} else {
					headerViewHolder.dis_read_face.setImageResource(R.drawable.user_head_img_default_cover);
				}
				headerViewHolder.dis_read_tv.setText(count + "条新消息");
				// Resets count before notifyItemChanged(0), so the header is rebound with the
				// banner hidden, and then opens the message list with ISREAD set to the string
				// "false".
				headerViewHolder.dis_read_rl.setOnClickListener((v) -> {
					count = 0;
					notifyItemChanged(0);
					Intent intent = new Intent(context, DisWorkCircleMessageActivity.class);
					intent.putExtra(ISREAD, "false");
					context.startActivity(intent);
				});
			} else {
				headerViewHolder.dis_read_rl.setVisibility(View.GONE);
			}

		} else {
			// Data index for this row. It is what the presenter, dialogs and CommentConfig
			// receive, e.g. adapter position 4 gives circlePosition 3.
			int circlePosition = position - HEADVIEW_SIZE;
			CircleViewHolder circleViewHolder;
			circleViewHolder = (CircleViewHolder) holder;
			WorkmateCircleItem circleItem = datas.get(circlePosition);
			final String circleId = circleItem.getMessageId();
			String circleName = circleItem.getNickName();
			String headImg = circleItem.getFaceUrl();
			String content = circleItem.getContent();
			// These lists may be null. They are only handed to views when the matching has* flag
			// is true.
			final List<ColleagueComment> praiseList = circleItem.getImColleagueAgreeList();
			final List commentsDatas = circleItem.getImColleagueCommentList();
			final List topicList = circleItem.getColleagueTopics();
			final boolean hasFavort = circleItem.hasFavort();
			final boolean hasComment = circleItem.hasComment();
			final boolean hasReward = circleItem.hasReward();
			final boolean hasTopic = circleItem.hasTopic();
			//语音课程按钮
			if (circleItem.getPublishType() != null && circleItem.getPublishType().compareTo("AUDIO_COURSE") == 0) {
				// Shown only when publishType equals "AUDIO_COURSE" exactly, since compareTo
				// returns 0 only for equal strings. The click listener is attached whether or not
				// the button is visible.
				circleViewHolder.ugcBtn.setVisibility(View.VISIBLE);
			} else {
				circleViewHolder.ugcBtn.setVisibility(View.GONE);
			}
			circleViewHolder.ugcBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UgcTypeDialog ugcTypeDialog = new UgcTypeDialog(context);
					ugcTypeDialog.show();
				}
			});
			// Formats the content with clickable topic spans. On a click, the span text is matched
			// against each Topic title and the first match supplies the id; if the topic list is
			// null but hasTopic is true, the item's own topicId is used. With no match, the detail
			// screen still opens with a null topicId.
			CharSequence charSequence = TopicUtils.formatTopicTextWithListener(content, ResUtils.INSTANCE.getColor(R.color.color_225A86), ResUtils.INSTANCE.getColor(R.color.gray_3), new TopicUtils.ClickSpanListener() {
				@Override
				public void onClick(@NonNull CharSequence value) {
					String topicId = null;
					if (topicList != null) {
						int TopicListSize = topicList.size();
						for (int i = 0; i < TopicListSize; i++) {
							if (value.toString().equals(((Topic) topicList.get(i)).getTitle())) {
								topicId = ((Topic) topicList.get(i)).getTopicId();
								break;
							}
						}
					} else if (hasTopic) {
						topicId = circleItem.getTopicId();
					}
					Intent intent = new Intent(context, DisTopicDetailActivity.class);
					intent.putExtra("topicId", topicId);
					context.startActivity(intent);
				}
			});

			// Skips the network load for null, empty or "NO_FACE_URL" avatars and shows the
			// default cover directly.
			if (headImg != null && !headImg.isEmpty() && !headImg.equals("NO_FACE_URL")) {
				Glide.with(context).load(headImg).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.bg_no_photo).transform(new GlideCircleTransform()).error(R.drawable.user_head_img_default_cover))
						.into(circleViewHolder.headIv);
			} else {
				circleViewHolder.headIv.setImageResource(R.drawable.user_head_img_default_cover);
			}
			circleViewHolder.nameTv.setText(circleName);
			// Converts the creation time into a relative display string.
			circleViewHolder.timeTv.setText(FormatCurrentDataUtil.getDateDiff(circleItem.getCreateTime()));
			circleViewHolder.headIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DisWorkCircleHistoryActivity.class);
					intent.putExtra(CREATEBY, circleItem.getCreateBy());
					intent.putExtra(NAME, circleItem.getNickName());
					context.startActivity(intent);
				}
			});

			if (!TextUtils.isEmpty(charSequence)) {
				// The expanded state is written back to the item through the listener, so a row
				// that is rebound after scrolling reopens in the state the user left it.
				circleViewHolder.contentTv.setExpand(circleItem.isExpanded());
				circleViewHolder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
					@Override
					public void statusChange(boolean isExpand) {
						circleItem.setExpanded(isExpand);
					}
				});
				circleViewHolder.contentTv.setText(charSequence);
			}
			circleViewHolder.contentTv.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
			// Your own posts show delete and hide reward. Other people's posts show reward only
			// when isShowCurrent is true, and never show delete.
			if (circleItem.getCreateBy() != null && circleItem.getCreateBy().equals(MainApplication.getUserId_2())) {
				circleViewHolder.rewardBtn.setVisibility(View.GONE);
				circleViewHolder.deleteBtn.setVisibility(View.VISIBLE);
			} else {
				if (MainApplication.isIsShowCurrent()) {
					circleViewHolder.rewardBtn.setVisibility(View.VISIBLE);
				} else {
					circleViewHolder.rewardBtn.setVisibility(View.GONE);
				}
				circleViewHolder.deleteBtn.setVisibility(View.GONE);
			}

			// The feature flag check runs last, so when coin rewards are not released the reward
			// button stays hidden even if the lines above showed it.
			if (!FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.TBC_COIN_REWARD)) {
				circleViewHolder.rewardBtn.setVisibility(View.GONE);
			}

			/**
			 * 删除按钮
			 */
			circleViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog receives the message id and the presenter, so the deletion
					// request itself is made through them.
					final DisDeleteDialog disDeleteDialog = new DisDeleteDialog(context, circleId, presenter, context.getString(R.string.discover_sure_to_delete_status), ResourcesUtils.getString(R.string.delete));
					disDeleteDialog.show();
				}
			});
			/**
			 * 打赏按钮
			 */
			circleViewHolder.rewardBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog gets the viewer id, the author id and the data index. The
					// tracking event is sent when the dialog opens, not when a reward is
					// completed.
					final DisRedPacketDialog disRedPacketDialog = new DisRedPacketDialog(context, circleId, presenter, MainApplication.getUserId_2(),
							circleItem.getCreateBy(), circlePosition);
					disRedPacketDialog.show();
					//埋点
					new CkEventColectionUtil().pushReward(circleId, null, circleItem
							.getCreateBy());
				}
			});

			//判断是否显示点赞评论块
			if (!hasFavort && !hasComment && !hasReward) {
				// The whole like, comment and reward block is hidden only when all three flags are
				// false.
				circleViewHolder.digCommentBody.setVisibility(View.GONE);
			} else {
				if (hasFavort) {
					circleViewHolder.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
						public void onClick(int index) {
						}
					});

					circleViewHolder.praiseListView.setDatas(praiseList);
					circleViewHolder.praiseListView.setVisibility(View.VISIBLE);
				} else {
					circleViewHolder.praiseListView.setVisibility(View.GONE);
				}
				//显示评论列表
				if (hasComment) {
					// If the tapped comment has any non-null getCommentIsMy value, CommentDialog
					// opens. Otherwise, if a presenter is set, a REPLY config carrying the data
					// index, comment index, target comment and message id is passed to open the
					// reply input.
					circleViewHolder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {

						public void onItemClick(int commentPosition) {
							ColleagueComment comment = (ColleagueComment) commentsDatas.get(commentPosition);
							if (comment.getCommentIsMy() != null) {
								CommentDialog dialog = new CommentDialog(context, presenter, comment, circlePosition);
								dialog.show();
							} else {
								if (presenter != null) {
									CommentConfig config = new CommentConfig();
									config.circlePosition = circlePosition;
									config.commentPosition = commentPosition;
									config.commentType = CommentConfig.Type.REPLY;
									config.replyUser = comment;
									config.messageId = circleId;
									LogUtil.debug(CommentConfig.class.getSimpleName(), config.toString());
									presenter.showEditTextBody(config);
								}
							}
						}
					});
					circleViewHolder.commentList.setDatas(commentsDatas);
					circleViewHolder.commentList.setVisibility(View.VISIBLE);
				} else {
					circleViewHolder.commentList.setVisibility(View.GONE);
				}
				// The container is shown only after its likes and comments sections have been set
				// up.
				circleViewHolder.digCommentBody.setVisibility(View.VISIBLE);
				if (hasReward) {
					// The reward summary appears only when the person count is above zero. For 3
					// people and a tip amount of 50, the resource string is formatted with "3" and
					// then "50".
					if (circleItem.getPersons() != null && circleItem.getPersons() > 0) {
						String rewardPeople = "";
						String rewardCoin = String.valueOf(circleItem.getTipAmount());
						circleViewHolder.rewardLinear.setVisibility(View.VISIBLE);
						rewardPeople = String.valueOf(circleItem.getPersons());
						rewardPeople = ResourcesUtils.getString(R.string.discover_circle_reword_and_coin_tip, rewardPeople, rewardCoin);
						circleViewHolder.allRewardText.setText(rewardPeople);
					} else {
						circleViewHolder.rewardLinear.setVisibility(View.GONE);
					}
					/**
					 * 打赏详情
					 */
					circleViewHolder.rewardLinear.setOnClickListener(new View.OnClickListener() {
						// Opens reward details by message id. The listener is attached even when
						// the summary is hidden.
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, DisRewardDetailActivity.class);
							intent.putExtra("MESSAGE_ID", circleItem.getMessageId());
							context.startActivity(intent);
						}
					});

				} else {
					circleViewHolder.rewardLinear.setVisibility(View.GONE);
				}
			}
			// 控制分割线显示
			circleViewHolder.digLine.setVisibility((hasFavort && hasComment) ? View.VISIBLE : View.GONE);
			// The current user's like id is looked up by nickname and captured here for the unlike
			// request.
			String curUserNickName = MainApplication.getUserInfo().getNickName();
			final String curUserFavortId = circleItem.getCurUserFavortId(curUserNickName);
			//自己是否赞过该文章
			if (circleItem.getMyAgree() != null && circleItem.getMyAgree() == true) {
				// A null getMyAgree is treated the same as false and shows the normal icon.
				circleViewHolder.imgDisWorkCircleLike.setBackground(ResourcesUtils.getDrawable(R.drawable.dis_work_circle_like_select));
			} else {
				circleViewHolder.imgDisWorkCircleLike.setBackground(ResourcesUtils.getDrawable(R.drawable.dis_work_circle_like_normal));
			}
			//评论
			circleViewHolder.imgDisWorkCircleComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A public comment config sets only the message id, data index and type, with
					// no comment position or reply target.
					CommentConfig config = new CommentConfig();
					config.messageId = circleItem.getMessageId();
					config.circlePosition = circlePosition;
					config.commentType = CommentConfig.Type.PUBLIC;
					presenter.showEditTextBody(config);
				}
			});
			//点赞
			circleViewHolder.imgDisWorkCircleLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//防止重复点击
					if(System.currentTimeMillis() - mLasttime < 700){
						return;
					}
					mLasttime =System.currentTimeMillis();

					if (null != presenter) {
						// Toggles based on the item's current like state. A liked item sends
						// deleteFavort with the captured like id, and any other state sends
						// addFavort.
						if (circleItem.getMyAgree() != null && circleItem.getMyAgree() == true) {
							presenter.deleteFavort(circleItem, circlePosition, curUserFavortId);
						} else {
							presenter.addFavort(circleItem, circlePosition);
						}
					}
				}
			});

			// Branches on the holder's own viewType, and the instanceof checks below guard each
			// cast to the concrete holder.
			switch (circleViewHolder.viewType) {
				case CircleViewHolder.TYPE_URL:
					if (circleViewHolder instanceof URLViewHolder) {
						// Rows reach this branch when getItemViewType found a non-null share
						// object.
						final String type = circleItem.getImColleagueShare().getResourceType();
						final String title = circleItem.getImColleagueShare().getShareTitle();
						final String desc = circleItem.getImColleagueShare().getShareDescription();
						final String imgUrl = circleItem.getImColleagueShare().getImageUrl();
						URLViewHolder urlViewHolder = (URLViewHolder) circleViewHolder;
						urlViewHolder.urlContentTv.setText(title);
						// The description and play icon are hidden first and then re-shown only by
						// the types that use them, so a recycled holder does not keep them from an
						// earlier row.
						urlViewHolder.urlDescriptionTv.setVisibility(View.GONE);
						urlViewHolder.ivVideoPlayLogo.setVisibility(View.GONE);
						// The resource type picks the thumbnail and label. KM, els and QA use
						// bundled drawables instead of the share image URL.
						if ("KM".equals(type)) {
							if (StringUtils.isNotEmpty(title)) {
								urlViewHolder.urlContentTv.setText(title);
							} else {
								urlViewHolder.urlContentTv.setText(R.string.dis_share_no_title_default);
							}
							Glide.with(context).load(R.drawable.dis_message_default_km_img).apply(new RequestOptions().error(R.drawable.dis_work_share_default_img)).into(urlViewHolder.urlImageIv);
							circleViewHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.dm_download_document));
						} else if ("els".equals(type)) {  //课程
							Glide.with(context).load(R.drawable.dis_message_default_course_img).apply(new RequestOptions().error(R.drawable.dis_work_share_default_img)).into(urlViewHolder.urlImageIv);
							circleViewHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.dm_download_course));
						} else if ("QA".equals(type)) {  //问答
							Glide.with(context).load(R.drawable.dis_message_default_qa_img).apply(new RequestOptions().error(R.drawable.dis_work_share_default_img)).into(urlViewHolder.urlImageIv);
							circleViewHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.home_common_model_qa));
						} else if (("QTK_TRACK".equals(type))||(type.equals("QTK_ALBUM"))) {  //喜听音频
							Glide.with(context).load(imgUrl).apply(new RequestOptions().error(R.drawable.dis_work_share_default_img)).into(urlViewHolder.urlImageIv);
							urlViewHolder.urlDescriptionTv.setVisibility(View.VISIBLE);
							urlViewHolder.urlDescriptionTv.setText(desc);
							circleViewHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.res_index_time_light_listen));
						} else if ("live_mobile".equals(type)) {  //直播
							Glide.with(context).load(imgUrl).apply(new RequestOptions().error(R.drawable.live_list_item_default_cover)).into(urlViewHolder.urlImageIv);
							urlViewHolder.urlDescriptionTv.setVisibility(View.VISIBLE);
							urlViewHolder.urlDescriptionTv.setText(desc);
							circleViewHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.discover_live));
						} else if ("SVM_VIDEO_COURSE".equals(type) || "MICRO_VIDEO".equals(type)) {
							// Video shares set the image height to WRAP_CONTENT with
							// adjustViewBounds, so the thumbnail keeps its aspect ratio and a play
							// icon is drawn on top.
							ViewGroup.LayoutParams params = urlViewHolder.urlImageIv.getLayoutParams();
							params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							urlViewHolder.urlImageIv.setLayoutParams(params);
							urlViewHolder.urlImageIv.setAdjustViewBounds(true);
							Glide.with(context).load(imgUrl).apply(new RequestOptions().error(R.drawable.ic_endless_circle_preview)).into(urlViewHolder.urlImageIv);
							urlViewHolder.ivVideoPlayLogo.setVisibility(View.VISIBLE);
							circleViewHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.discover_endless));
						} else {
							// All other types load the share image, and only Race and STUDY_BILL
							// set a fixed label here.
							Glide.with(context).load(imgUrl).apply(new RequestOptions().error(R.drawable.dis_work_share_default_img)).into(urlViewHolder.urlImageIv);
							if ("Race".equals(type)) {  //我司达人
								circleViewHolder.tvDisWorkCircleType.setText("我司达人");
							} else if ("STUDY_BILL".equals(type)) {  //学习账单
								circleViewHolder.tvDisWorkCircleType.setText("年终账单");
							}
						}
						urlViewHolder.urlBody.setVisibility(View.VISIBLE);
						urlViewHolder.urlBody.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Click routing uses the same type string that chose the thumbnail
								// above.
								switch (type) {
									case "els":
										if (MainApplication.isIsZoDZCorp()) {
											// Host is the share URL text before its first colon,
											// e.g. "abc:8080/x" gives "abc". Only this branch
											// passes it on; the other branch just checks by course
											// id whether the course can be loaded.
											String host = circleItem.getImColleagueShare().getShareUrl().split(":")[0];
											ElsCourseInfo courseDetail = new ElsCourseInfo();
											courseDetail.setCourseTitle(circleItem.getImColleagueShare().getShareTitle());
											courseDetail.setCoverImgUrl(circleItem.getImColleagueShare().getImageUrl());
											courseDetail.setId(circleItem.getImColleagueShare().getResourceId());
											courseDetail.setOnline(true);
											ElsNativeUtil.openElsMainActivity((Activity) context, courseDetail, host);
										} else {
											String host = circleItem.getImColleagueShare().getShareUrl().split(":")[0];
											ElsCourseInfo courseDetail = new ElsCourseInfo();
											courseDetail.setCourseTitle(circleItem.getImColleagueShare().getShareTitle());
											courseDetail.setCoverImgUrl(circleItem.getImColleagueShare().getImageUrl());
											courseDetail.setId(circleItem.getImColleagueShare().getResourceId());
											courseDetail.setOnline(true);
											ElsNativeUtil.checkUserCanLoadCourse(courseDetail.getId(), (Activity) context);
										}
										break;
									case "KM":
										Intent intent = new Intent(context, AppWebViewActivity.class);
										// KM shares open in the web view after
										// LinkUtil.appendUrlParam has processed the share URL.
										intent.putExtra("url", LinkUtil.appendUrlParam(circleItem.getImColleagueShare().getShareUrl()));
										intent.putExtra("title", "资料分享");
										intent.putExtra(AppWebViewActivity.channel, "FIND");
										intent.putExtra(AppWebViewActivity.FROM, "WorkCircle");
										context.startActivity(intent);
										break;
									case "QA":   //跳转到问答详情页
										String shareUrl = circleItem.getImColleagueShare().getShareUrl();
										if (shareUrl != null) {
											// Splits at '#' so the query parameters go before the
											// fragment, e.g. "p#/q/7" becomes
											// "p?eln_session_id=S&mobileType=android", then the
											// language cookie and "&cloud_version=V", then
											// "#/q/7". Without '#', cursor equals the length and
											// nothing follows the parameters.
											int cursor = shareUrl.indexOf("#");
											if (cursor < 0) {
												cursor = shareUrl.length();
											}
											String QAhost = circleItem.getImColleagueShare().getShareUrl().substring(0, cursor);
											QAhost = new StringBuilder(QAhost).append("?eln_session_id=").append(MainApplication.getSessionId())
													.append("&mobileType=android")
													.append(MeUtil.appendLanguageCookie())
													.append("&cloud_version=" + AppInfoUtil.getVersionName())
													.append(shareUrl.substring(cursor, shareUrl.length())).toString();
											Intent intent1 = new Intent(context, AppWebViewActivity.class);
											intent1.putExtra("url", QAhost);
											intent1.putExtra("title", "问答");
											intent1.putExtra(AppWebViewActivity.channel, "FIND");
											intent1.putExtra(AppWebViewActivity.FROM, "WorkCircle");
											context.startActivity(intent1);
										}
										break;

									case "STUDY_BILL"://学习账单
										Intent intent1 = new Intent(context, AppWebViewActivity.class);
										// Parameters are joined with '&', so the share URL is
										// expected to already contain a query string. The imall
										// and default branches do the same.
										intent1.putExtra("url", circleItem.getImColleagueShare().getShareUrl() + "&eln_session_id=" + MainApplication.getSessionId()
												+ "&cloud_version=" + AppInfoUtil.getVersionName() + "&mobileType=android");
										intent1.putExtra("title", "年中学习账单");
										intent1.putExtra(AppWebViewActivity.channel, "FIND");
										context.startActivity(intent1);
										break;
									case "live_mobile":
										// Live shares open by resource id alone.
										CircleToLiveUtil.enterLiveDetailActivity(circleItem.getImColleagueShare().getResourceId(), context);
										break;
									case "MICRO_VIDEO":
									case "SVM_VIDEO_COURSE":
										// Both video types open the same screen with the share's
										// resource id.
										Intent endlessIntent = new Intent(context, EndlessActivity.class);
										endlessIntent.putExtra("ResourceId", circleItem.getImColleagueShare().getResourceId());
										context.startActivity(endlessIntent);
										break;
									case "imall":  //商城
										Intent intent2 = new Intent(context, MeFunctionWebViewActivity.class);
										intent2.putExtra("url", circleItem.getImColleagueShare().getShareUrl() + "&eln_session_id=" + MainApplication.getSessionId() + "&cloud_version=" + AppInfoUtil.getVersionName() + "&mobileType=android");
										context.startActivity(intent2);
										break;
									case "Race": //我司达人
										// Builds the Race URL from protocol, host and path, then
										// the session, platform, version, race id and language
										// values.
										StringBuilder raceDetailUrl = new StringBuilder();
										raceDetailUrl.append(GlobalH5UrlDefine.wxProtocol);
										raceDetailUrl.append(AppEnvConstants.host);
										raceDetailUrl.append(GlobalH5UrlDefine.raceDetailUrl);
										raceDetailUrl.append("?eln_session_id=" + MainApplication.getSessionId());
										raceDetailUrl.append("&mobileType=android");
										raceDetailUrl.append("&cloud_version=" + AppInfoUtil.getVersionName());
										raceDetailUrl.append("&raceId=" + circleItem.getImColleagueShare().getResourceId());
										raceDetailUrl.append(MeUtil.appendLanguageCookie());
										//goPage输出原样
										String raceUrl = circleItem.getImColleagueShare().getShareUrl();
										// Copies the goPage parameter verbatim, e.g.
										// "...&goPage=rank&b=2" appends "&goPage=rank". When no
										// '&' follows, indexOf returns -1, which is below start,
										// so the value runs to the end of the URL.
										if (raceUrl.contains("goPage=")) {
											int start = raceUrl.indexOf("goPage=");
											int end = raceUrl.indexOf("&", start);
											if (end < start) {
												end = raceUrl.length();
											}
											raceDetailUrl.append("&" + raceUrl.substring(start, end));
										}
										Intent intentRace = new Intent(context, RaceWebViewActivity.class);
										intentRace.putExtra("title", circleItem.getImColleagueShare().getShareTitle());
										intentRace.putExtra("url", raceDetailUrl.toString());
										context.startActivity(intentRace);
										break;
									default:
										Intent intent3 = new Intent(context, AppWebViewActivity.class);
										intent3.putExtra("url", circleItem.getImColleagueShare().getShareUrl() + "&eln_session_id=" + MainApplication.getSessionId() + "&cloud_version=" + AppInfoUtil.getVersionName() + "&mobileType=android");
										intent3.putExtra(AppWebViewActivity.channel, "FIND");
										context.startActivity(intent3);
										break;
								}
							}
						});
					}
					break;
				case CircleViewHolder.TYPE_IMAGE:
					if (circleViewHolder instanceof ImageViewHolder) {
						// Wraps each picture URL in a PhotoInfo. A null picture list gives an
						// empty list, which hides the grid below.
						List<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
						if (circleItem.getPictures() != null) {
							for (int i = 0; i < circleItem.getPictures().size(); i++) {
								PhotoInfo p = new PhotoInfo();
								p.url = circleItem.getPictures().get(i);
								photoInfoList.add(p);
							}
						}

						// MICRO_VIDEO is matched ignoring case and gets a play icon overlay. Icon
						// 0 clears any overlay left over from a recycled row.
						if (photoInfoList.size() > 0) {
							if (circleItem.getPublishType() != null && circleItem.getPublishType().equalsIgnoreCase("MICRO_VIDEO")) {
								((ImageViewHolder) circleViewHolder).multiImageView.setIcon(R.drawable.ic_circle_video_play_big);
							} else {
								((ImageViewHolder) circleViewHolder).multiImageView.setIcon(0);
							}
							((ImageViewHolder) circleViewHolder).multiImageView.setVisibility(View.VISIBLE);
							((ImageViewHolder) circleViewHolder).multiImageView.setList(photoInfoList);
							((ImageViewHolder) circleViewHolder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
								// AUDIO_COURSE posts with course resources open a voice preview
								// for the resource at the tapped image's index, plus the full
								// resource list as Gson JSON. MICRO_VIDEO posts pass the video URL
								// to the "biz_svideo" component call. All other posts open the
								// image viewer with every URL and the tapped index.
								@Override
								public void onItemClick(View view, int position) {
									if (circleItem.getPublishType() != null && circleItem.getPublishType().compareTo("AUDIO_COURSE") == 0 && circleItem.getMicroCourse() != null && circleItem.getMicroCourse().getCourseResources() != null) {
										Intent intent = new Intent(context, UgcVoicePreviewActivity.class);
										intent.putExtra("resource_id", circleItem.getMicroCourse().getCourseResources().get(position).getResourceId());
										String graphc_list = new Gson().toJson(circleItem.getMicroCourse().getCourseResources());
										intent.putExtra("graphic_list", graphc_list);
										context.startActivity(intent);
									} else if (circleItem.getPublishType() != null && circleItem.getPublishType().equalsIgnoreCase("MICRO_VIDEO")) {
										MicroVideo microVideo = circleItem.getMicroVideo();
										CC.obtainBuilder("biz_svideo")
												.setActionName("svideo_intent_to_play")
												.setParamWithNoKey(microVideo.getMicroVideoUrl())
												.setContext(context)
												.build()
												.call();
									} else {
										List<String> list = new ArrayList<>();
										for (PhotoInfo photoInfo : photoInfoList) {
											list.add(photoInfo.url);
										}
										Intent intent = new Intent(context, CommonShowImageActivity.class);
										intent.putStringArrayListExtra("url", new ArrayList<>(list));
										intent.putExtra("position", position);
										context.startActivity(intent);
									}
								}
							});
						} else {
							((ImageViewHolder) circleViewHolder).multiImageView.setVisibility(View.GONE);
							((ImageViewHolder) circleViewHolder).multiImageView.setIcon(0);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public int getItemCount() {
		// With a null list the count is 0 and not even the header is shown. An empty list gives 1,
		// which is the header only.
		if (datas != null) {
			return datas.size() + HEADVIEW_SIZE;
		} else {
			return 0;
		}

	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		public ImageView dis_headView_img;
		public TextView dis_headView_text;
		public ImageView dis_headView_face;

		public LinearLayout dis_read_rl;
		public ImageView dis_read_face;
		public ImageView dis_read_iv;
		public TextView dis_read_tv;

		/**
		 * Looks up each header view once, so header binds reuse these references instead of
		 * searching the layout again.
		 */
		public HeaderViewHolder(View headView) {
			super(headView);
			//未读消息
			dis_read_rl = (LinearLayout)headView.findViewById(R.id.dis_read_rl);
			dis_read_face = (ImageView)headView.findViewById(R.id.dis_read_face);
			dis_read_tv = (TextView)headView.findViewById(R.id.dis_read_tv);
			dis_read_iv = (ImageView)headView.findViewById(R.id.dis_read_iv);
			dis_headView_img = (ImageView) headView.findViewById(R.id.dis_headView_img);
			dis_headView_text = (TextView) headView.findViewById(R.id.dis_headView_text);
			dis_headView_face = (ImageView) headView.findViewById(R.id.dis_headView_face);
		}
	}

}
