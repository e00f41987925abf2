/*
 * Binds a list of workmate-circle posts to RecyclerView rows and routes every tap on a row to a
 * dialog, a presenter call or a new screen. getItemViewType picks a link-share row or a picture
 * row for each item; both inflate one shared layout. onBindViewHolder then fills the common parts
 * (avatar, name, time, topic-linked text, like/comment/reward block) and then the type-specific
 * share card or picture grid. Likes, comments, deletes and rewards go through the presenter given
 * to setCirclePresenter, which must be set before rows are shown because the comment-icon handler
 * calls it directly. Everything else starts activities through the context passed to the
 * constructor.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.galmetra.android.defaults.dis.util.FormatCurrentDataUtil;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.defaults.dis.util.TopicUtils;
import com.galmetra.android.defaults.dis.view.CommentDialog;
import com.galmetra.android.defaults.dis.view.CommentListView;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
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
 * Rows come from the inherited datas list, and each row is a WorkmateCircleItem. The adapter keeps
 * no per-row state of its own beyond what it writes back into the items, such as the expanded
 * flag.
 */
public class CircleDetailAdapter extends BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> {
    /**
     * Intent extra keys used when an avatar tap opens the poster's history screen, carrying the
     * poster's createBy value and nickname.
     */
    public static final String CREATEBY = "createBy";
    public static final String NAME = "name";

    /**
     * 上下文
     */
    private Context context;

    public int count;
    public String faceUrl;

    public static String circleBgUrl;

    /**
     * Chooses between two behaviours for the whole adapter. A null or empty value makes avatar
     * taps open the history screen. A non-empty value makes topic-span taps open topic detail
     * instead.
     */
    public String from;
    /**
     * item点击presenter
     */
    private CirclePresenter<WorkmateCircleItem> presenter;

    /**
     * Time of the last accepted like tap, shared by every row, so a tap on any row within 700 ms
     * of an accepted tap on any other row is dropped. It starts at 0, so the first tap always
     * passes.
     */
    private long mLasttime = 0;

    /**
     * 构造方法
     */
    public CircleDetailAdapter(Context context, String from) {
        this.from = from;
        this.context = context;
    }


    /**
     * The raw CirclePresenter is stored in the generic field as an unchecked assignment. A null
     * presenter is tolerated by the like and comment-reply paths, which check for it. The delete
     * and reward dialogs receive it as passed.
     */
    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Any item with a non-null share object becomes a TYPE_URL row, and all others become
     * TYPE_IMAGE. For example, a post with three pictures and no share is TYPE_IMAGE.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getImColleagueShare() != null ? CircleViewHolder.TYPE_URL : CircleViewHolder.TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row types use the same layout; only the holder subclass differs, and
        // onBindViewHolder later switches on the holder's viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_work_circle_item, parent, false);
        return viewType == CircleViewHolder.TYPE_URL ? new URLViewHolder(view) : new ImageViewHolder(view);
    }


    /**
     * Holders are recycled, so every visibility is set in both branches and every listener is set
     * again on each bind. Listeners capture circlePosition as it was at bind time, and that value
     * is what reaches the presenter and the dialogs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int circlePosition) {
        CircleViewHolder circleHolder = (CircleViewHolder) holder;
        final WorkmateCircleItem circleItem = datas.get(circlePosition);
        final String circleId = circleItem.getMessageId();
        String nickName = circleItem.getNickName();
        String faceUrl = circleItem.getFaceUrl();
        String content = circleItem.getContent();
        final List<ColleagueComment> imColleagueAgreeList = circleItem.getImColleagueAgreeList();
        final List<ColleagueComment> imColleagueCommentList = circleItem.getImColleagueCommentList();
        final List<Topic> topicList = circleItem.getColleagueTopics();
        final boolean hasFavort = circleItem.hasFavort();
        final boolean hasComment = circleItem.hasComment();
        boolean hasReward = circleItem.hasReward();
        final boolean hasTopic = circleItem.hasTopic();

        // compareTo == 0 is an exact, case-sensitive match, so only a publishType of exactly
        // "AUDIO_COURSE" shows the button.
        if (circleItem.getPublishType() != null && circleItem.getPublishType().compareTo("AUDIO_COURSE") == 0) {
            circleHolder.ugcBtn.setVisibility(View.VISIBLE);
        } else {
            circleHolder.ugcBtn.setVisibility(View.GONE);
        }

        //ugc文字-图片 按钮
        circleHolder.ugcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UgcTypeDialog ugcTypeDialog = new UgcTypeDialog(context);
                ugcTypeDialog.show();
            }
        });

        //给话题添加监听点击
        final CharSequence formatText = TopicUtils.formatTopicTextWithListener(content, ResUtils.INSTANCE.getColor(R.color.color_225A86), ResUtils.INSTANCE.getColor(R.color.gray_3), new TopicUtils.ClickSpanListener() {
            @Override
            public void onClick(@NonNull CharSequence result) {
                // The first topic whose title equals the tapped text exactly wins. If none
                // matches, topicId stays null and the detail screen is still opened. If the item
                // has no topic list, its single topicId is used, but only when hasTopic is true.
                String topicId = null;
                if (topicList != null) {
                    int size = topicList.size();
                    for (int index = 0; index < size; index++) {
                        if (result.toString().equals(topicList.get(index).getTitle())) {
                            topicId = topicList.get(index).getTopicId();
                            break;
                        }
                    }
                } else {
                    if (hasTopic) {
                        topicId = circleItem.getTopicId();
                    }
                }
                // This is the reverse of the avatar condition: topic navigation only happens when
                // from is non-empty.
                if (!StringUtils.isEmpty(from)) {
                    Intent intent = new Intent(context, DisTopicDetailActivity.class);
                    intent.putExtra("topicId", topicId);
                    context.startActivity(intent);
                }
            }
        });
        // A null, empty or "NO_FACE_URL" avatar URL shows the default head drawable. Otherwise
        // Glide loads the URL with a circle transform, caches every variant on disk, shows a
        // colour placeholder while loading and shows the default head on error. The local faceUrl
        // hides the field of the same name.
        if (faceUrl == null || faceUrl.isEmpty() || faceUrl.equals("NO_FACE_URL")) {
            circleHolder.headIv.setImageResource(R.drawable.user_head_img_default_cover);
        } else {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.bg_no_photo)
                    .transform(new GlideCircleTransform())
                    .error(R.drawable.user_head_img_default_cover);
            Glide.with(context).load(faceUrl).apply(options).into(circleHolder.headIv);
        }

        circleHolder.nameTv.setText(nickName);
        // Shows the creation time as a relative difference computed by FormatCurrentDataUtil
        // rather than as an absolute date.
        circleHolder.timeTv.setText(FormatCurrentDataUtil.getDateDiff(circleItem.getCreateTime()));
        // No listener is set when from is non-empty. Because from is fixed per adapter, every row
        // of one adapter behaves the same way.
        if (StringUtils.isEmpty(from)) {
            circleHolder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DisWorkCircleHistoryActivity.class);
                    intent.putExtra(CircleDetailAdapter.CREATEBY, circleItem.getCreateBy());
                    intent.putExtra(CircleDetailAdapter.NAME, circleItem.getNickName());
                    context.startActivity(intent);
                }
            });
        }

        // The expanded flag is read from the item and written back by the listener, so a post
        // keeps its expanded state when its row scrolls away and is rebound.
        if (!TextUtils.isEmpty(formatText)) {
            circleHolder.contentTv.setExpand(circleItem.isExpanded());
            circleHolder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                @Override
                public void statusChange(boolean isExpand) {
                    circleItem.setExpanded(isExpand);
                }
            });
            circleHolder.contentTv.setText(formatText);
        }
        // An empty formatted result, including one from null content, hides the text view
        // entirely.
        circleHolder.contentTv.setVisibility(TextUtils.isEmpty(formatText) ? View.GONE : View.VISIBLE);

        //如果是我的消息，则显示删除按钮，打赏按钮隐藏
        if (circleItem.getCreateBy() != null && circleItem.getCreateBy().equals(MainApplication.getUserId_2())) {
            circleHolder.rewardBtn.setVisibility(View.GONE);
            circleHolder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            if (MainApplication.isIsShowCurrent()) {
                circleHolder.rewardBtn.setVisibility(View.VISIBLE);
            } else {
                circleHolder.rewardBtn.setVisibility(View.GONE);
            }
            circleHolder.deleteBtn.setVisibility(View.GONE);
        }

        //判断打赏功能是否开放
        if (!FunctionReleaseUtils.INSTANCE
                .isReleaseFunction(FunctionReleaseUtils.FunctionName.TBC_COIN_REWARD)) {
            //隐藏打赏按钮
            circleHolder.rewardBtn.setVisibility(View.GONE);
        }

        // The dialog gets the post id and the presenter together with the confirmation and
        // delete-button strings.
        circleHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DisDeleteDialog disDeleteDialog = new DisDeleteDialog(context, circleId, presenter,
                        context.getString(R.string.discover_sure_to_delete_status), ResourcesUtils.getString(R.string.delete));
                disDeleteDialog.show();
            }
        });

        // The dialog gets the current user id, the author id and the bind-time position. A reward
        // event for the post and its author is pushed on every tap, right after the dialog is
        // shown.
        circleHolder.rewardBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DisRedPacketDialog redPacketDialog = new DisRedPacketDialog(context, circleId, presenter, MainApplication.getUserId_2(),
                        circleItem.getCreateBy(), circlePosition);
                redPacketDialog.show();
                new CkEventColectionUtil().pushReward(circleId, null, circleItem.getCreateBy());
            }
        });

        // The whole interaction body appears when the post has any likes, comments or rewards.
        // Each of the three parts inside it is then shown or hidden on its own.
        if (hasFavort || hasComment || hasReward) {
            if (hasFavort) {
                circleHolder.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {

                    }
                });
                // The like list takes the agree entries directly from the item.
                circleHolder.praiseListView.setDatas(imColleagueAgreeList);

                circleHolder.praiseListView.setVisibility(View.VISIBLE);
            } else {
                circleHolder.praiseListView.setVisibility(View.GONE);
            }

            if (hasComment) {
                // commentPosition indexes imColleagueCommentList, the same list given to the view
                // below. Any non-null getCommentIsMy value opens the comment dialog. Otherwise, if
                // a presenter is set, a REPLY config aimed at that comment's author opens the
                // input box.
                circleHolder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int commentPosition) {
                        ColleagueComment commentEntity = imColleagueCommentList.get(commentPosition);
                        if (commentEntity.getCommentIsMy() != null) {
                            CommentDialog dialog = new CommentDialog(context, presenter, commentEntity, circlePosition);
                            dialog.show();
                        } else if (presenter != null) {
                            CommentConfig config = new CommentConfig();
                            config.circlePosition = circlePosition;
                            config.commentPosition = commentPosition;
                            config.commentType = CommentConfig.Type.REPLY;
                            config.replyUser = commentEntity;
                            config.messageId = circleId;
                            LogUtil.debug("CommentConfig", config.toString());
                            presenter.showEditTextBody(config);
                        }
                    }
                });
                // The comment list takes the item's comment entries directly, the same list the
                // click handler above indexes.
                circleHolder.commentList.setDatas(imColleagueCommentList);

                circleHolder.commentList.setVisibility(View.VISIBLE);
            } else {
                circleHolder.commentList.setVisibility(View.GONE);
            }

            circleHolder.digCommentBody.setVisibility(View.VISIBLE);

            if (hasReward) {
                // The summary needs a positive person count. For example, persons 3 and tipAmount
                // 50 produce text that starts with "3" and contains "50". With zero or null
                // persons, the reward strip stays hidden even though hasReward is true.
                if (circleItem.getPersons() != null && circleItem.getPersons() > 0) {
                    String coinReward = String.valueOf(circleItem.getTipAmount());
                    circleHolder.rewardLinear.setVisibility(View.VISIBLE);
                    String personNum = String.valueOf(circleItem.getPersons());
                    circleHolder.allRewardText.setText(personNum + "人已打赏，共" + coinReward + "光华币");

                } else {
                    circleHolder.rewardLinear.setVisibility(View.GONE);

                }

                // The strip opens the reward detail for this post, passing its id under
                // "MESSAGE_ID".
                circleHolder.rewardLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DisRewardDetailActivity.class);
                        intent.putExtra("MESSAGE_ID", circleItem.getMessageId());
                        context.startActivity(intent);
                    }
                });

            } else {
                circleHolder.rewardLinear.setVisibility(View.GONE);

            }

        } else {
            circleHolder.digCommentBody.setVisibility(View.GONE);
        }

        // The divider separates likes from comments, so it is shown only when both lists are
        // visible.
        circleHolder.digLine.setVisibility((hasFavort && hasComment) ? View.VISIBLE : View.GONE);
        // Computed once per bind from the current user's nickname, then handed to deleteFavort
        // when the user removes a like.
        final String curUserFavortId = circleItem.getCurUserFavortId(MainApplication.getUserInfo().getNickName());

        // getMyAgree is a nullable Boolean, and null is treated as not liked.
        if (circleItem.getMyAgree() != null && circleItem.getMyAgree()) {
            circleHolder.imgDisWorkCircleLike.setBackground(ResourcesUtils.getDrawable(R.drawable.dis_work_circle_like_select));
        } else {
            circleHolder.imgDisWorkCircleLike.setBackground(ResourcesUtils.getDrawable(R.drawable.dis_work_circle_like_normal));
        }
        // A PUBLIC comment config carries only the post id and row position. It has no comment
        // position and no reply target.
        circleHolder.imgDisWorkCircleComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentConfig config = new CommentConfig();
                config.messageId = circleItem.getMessageId();
                config.circlePosition = circlePosition;
                config.commentType = CommentConfig.Type.PUBLIC;
                presenter.showEditTextBody(config);
            }
        });
        circleHolder.imgDisWorkCircleLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if the last accepted tap was at 10,000 ms, a tap at 10,500 is ignored
                // (500 < 700), while a tap at 10,800 is handled and becomes the new mLasttime.
                if ((System.currentTimeMillis() - mLasttime) < 700) {
                    return;
                }
                mLasttime = System.currentTimeMillis();
                if (presenter != null) {
                    // The like state is read at tap time, not at bind time, so the choice between
                    // removing and adding follows the item's current getMyAgree value.
                    if (circleItem.getMyAgree() != null && circleItem.getMyAgree()) {

                        presenter.deleteFavort(circleItem, circlePosition, curUserFavortId);
                    } else {

                        presenter.addFavort(circleItem, circlePosition);
                    }
                }
            }
        });

        // Only the branch matching the holder's type runs. The instanceof checks inside guard the
        // casts to the holder subclasses.
        switch (circleHolder.viewType) {
            // 分享链接
            case CircleViewHolder.TYPE_URL:
                if (circleHolder instanceof URLViewHolder) {
                    // The resource type drives both the card's look here and the tap routing in
                    // the listener below.
                    final String circleType = circleItem.getImColleagueShare().getResourceType();
                    String circleTitle = circleItem.getImColleagueShare().getShareTitle();
                    String circleDescription = circleItem.getImColleagueShare().getShareDescription();
                    String circleImageUrl = circleItem.getImColleagueShare().getImageUrl();

                    URLViewHolder urlHolder = (URLViewHolder) circleHolder;
                    urlHolder.urlContentTv.setText(circleTitle);

                    // Both views are reset first because a recycled holder may still show them
                    // from another share type; only the listed types turn them back on.
                    urlHolder.urlDescriptionTv.setVisibility(View.GONE);
                    urlHolder.ivVideoPlayLogo.setVisibility(View.GONE);
                    // Document shares use a fixed drawable instead of the shared image. The title
                    // falls back to a default string when it is empty.
                    if ("KM".equals(circleType)) {
                        if (StringUtils.isNotEmpty(circleTitle)) {
                            urlHolder.urlContentTv.setText(circleTitle);
                        } else {
                            urlHolder.urlContentTv.setText(R.string.dis_share_no_title_default);
                        }
                        Glide.with(context).load(R.drawable.dis_message_default_km_img).apply(new RequestOptions().error(R.drawable.dis_work_share_default_img)).into(urlHolder.urlImageIv);
                        circleHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.dm_download_document));
                    } else if ("els".equals(circleType)) {
                        Glide.with(context).load(R.drawable.dis_message_default_course_img).apply(new RequestOptions().error(R.drawable.dis_work_share_default_img)).into(urlHolder.urlImageIv);
                        circleHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.dm_download_course));
                    } else if ("QA".equals(circleType)) {
                        Glide.with(context).load(R.drawable.dis_message_default_qa_img).apply(new RequestOptions().error(R.drawable.dis_work_share_default_img)).into(urlHolder.urlImageIv);
                        circleHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.home_common_model_qa));

                    } else if ("QTK_TRACK".equals(circleType) || circleType.equals("QTK_ALBUM")) {
                        Glide.with(context).load(circleImageUrl).apply(new RequestOptions().error(R.drawable.dis_work_share_default_img)).into(urlHolder.urlImageIv);
                        urlHolder.urlDescriptionTv.setVisibility(View.VISIBLE);
                        urlHolder.urlDescriptionTv.setText(circleDescription);
                        circleHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.res_index_time_light_listen));

                    } else if ("live_mobile".equals(circleType)) {
                        Glide.with(context).load(circleImageUrl).apply(new RequestOptions().error(R.drawable.live_list_item_default_cover)).into(urlHolder.urlImageIv);
                        urlHolder.urlDescriptionTv.setVisibility(View.VISIBLE);
                        urlHolder.urlDescriptionTv.setText(circleDescription);
                        circleHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.discover_live));

                    } else if ("SVM_VIDEO_COURSE".equals(circleType) || "MICRO_VIDEO".equals(circleType)) {//无边影院
                        ViewGroup.LayoutParams para = urlHolder.urlImageIv.getLayoutParams();
                        para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        urlHolder.urlImageIv.setLayoutParams(para);
                        urlHolder.urlImageIv.setAdjustViewBounds(true);
                        Glide.with(context).load(circleImageUrl).apply(new RequestOptions().error(R.drawable.ic_endless_circle_preview)).into(urlHolder.urlImageIv);
                        urlHolder.ivVideoPlayLogo.setVisibility(View.VISIBLE);
                        circleHolder.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.discover_endless));

                    } else {
                        // Other types load the shared image. Only Race and STUDY_BILL set a type
                        // label here.
                        Glide.with(context).load(circleImageUrl).apply(new RequestOptions().error(R.drawable.dis_work_share_default_img)).into(urlHolder.urlImageIv);
                        if ("Race".equals(circleType)) {
                            circleHolder.tvDisWorkCircleType.setText("我司达人");
                        } else if ("STUDY_BILL".equals(circleType)) {
                            circleHolder.tvDisWorkCircleType.setText("年终账单");
                        }
                    }
                    urlHolder.urlBody.setVisibility(View.VISIBLE);
                    urlHolder.urlBody.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads the share object from the item when tapped, so it
                            // routes using the item's data at tap time.
                            switch (circleType) {
                                case "KM":
                                    // Document shares open the in-app web view with the share URL
                                    // run through LinkUtil.appendUrlParam. The channel and source
                                    // extras mark the work circle as the entry point.
                                    Intent intent = new Intent(context, AppWebViewActivity.class);
                                    intent.putExtra("url", LinkUtil.appendUrlParam(circleItem.getImColleagueShare().getShareUrl()));
                                    intent.putExtra("title", "资料分享");
                                    intent.putExtra(AppWebViewActivity.channel, "FIND");
                                    intent.putExtra(AppWebViewActivity.FROM, "WorkCircle");
                                    context.startActivity(intent);
                                    break;
                                case "QA":
                                    //h5 问答分享
                                    String urlQa = circleItem.getImColleagueShare().getShareUrl();
                                    if (urlQa != null) {
                                        // The query parameters are inserted before any '#'
                                        // fragment. Example: "h/qa#/d/1" splits at index 4 into
                                        // "h/qa" and "#/d/1", giving
                                        // "h/qa?eln_session_id=…&mobileType=android…&cloud_version=…#/d/1".
                                        // Without a '#', the index is the full length and the
                                        // fragment part is empty.
                                        int qaBoardIndex = urlQa.indexOf("#");
                                        if (qaBoardIndex < 0) {
                                            qaBoardIndex = urlQa.length();
                                        }
                                        String qaBoardUrl = circleItem.getImColleagueShare().getShareUrl().substring(0, qaBoardIndex);
                                        Intent intentQa = new Intent(context, AppWebViewActivity.class);
                                        intentQa.putExtra("url", qaBoardUrl + "?eln_session_id=" + MainApplication.getSessionId() + "&mobileType=android" + MeUtil.appendLanguageCookie() + "&cloud_version=" + AppInfoUtil.getVersionName() + urlQa.substring(qaBoardIndex, urlQa.length()));
                                        intentQa.putExtra("title", "问答");
                                        intentQa.putExtra(AppWebViewActivity.channel, "FIND");
                                        intentQa.putExtra(AppWebViewActivity.FROM, "WorkCircle");
                                        context.startActivity(intentQa);
                                    }
                                    break;
                                case "live_mobile":
                                    // Live shares are opened by resource id through
                                    // CircleToLiveUtil.
                                    CircleToLiveUtil.enterLiveDetailActivity(circleItem.getImColleagueShare().getResourceId(), context);
                                    break;
                                case "els":
                                    if (MainApplication.isIsZoDZCorp()) {
                                        // Only the text before the first ':' of the share URL is
                                        // kept; for example "abc:def" gives "abc".
                                        String eshareUrl = circleItem.getImColleagueShare().getShareUrl().split(":")[0];
                                        ElsCourseInfo courseInfo = new ElsCourseInfo();
                                        courseInfo.setCourseTitle(circleItem.getImColleagueShare().getShareTitle());
                                        courseInfo.setCoverImgUrl(circleItem.getImColleagueShare().getImageUrl());
                                        courseInfo.setId(circleItem.getImColleagueShare().getResourceId());
                                        courseInfo.setOnline(true);
                                        // When isIsZoDZCorp is true, the course main screen opens
                                        // directly with the built course info and the URL prefix.
                                        ElsNativeUtil.openElsMainActivity((Activity) context, courseInfo, eshareUrl);
                                    } else {
                                        String shareUrl = circleItem.getImColleagueShare().getShareUrl().split(":")[0];
                                        ElsCourseInfo courseInfo = new ElsCourseInfo();
                                        courseInfo.setCourseTitle(circleItem.getImColleagueShare().getShareTitle());
                                        courseInfo.setCoverImgUrl(circleItem.getImColleagueShare().getImageUrl());
                                        courseInfo.setId(circleItem.getImColleagueShare().getResourceId());
                                        courseInfo.setOnline(true);
                                        // In this branch only the course id is passed on, to check
                                        // whether the user may load the course.
                                        ElsNativeUtil.checkUserCanLoadCourse(courseInfo.getId(), (Activity) context);
                                    }
                                    break;
                                case "STUDY_BILL":
                                    Intent intentWebView = new Intent(context, AppWebViewActivity.class);
                                    // Parameters are appended starting with '&', so the share URL
                                    // is expected to already carry a query string.
                                    intentWebView.putExtra("url", circleItem.getImColleagueShare().getShareUrl() + "&eln_session_id=" + MainApplication.getSessionId() + "&cloud_version=" + AppInfoUtil.getVersionName() + "&mobileType=android");
                                    intentWebView.putExtra("title", "年中学习账单");
                                    intentWebView.putExtra(AppWebViewActivity.channel, "FIND");
                                    context.startActivity(intentWebView);
                                    break;
                                case "imall":
                                    // Mall shares open a different web view screen, with the same
                                    // appended parameters and no title extra.
                                    Intent intentMallWeb = new Intent(context, MeFunctionWebViewActivity.class);
                                    intentMallWeb.putExtra("url", circleItem.getImColleagueShare().getShareUrl() + "&eln_session_id=" + MainApplication.getSessionId() + "&cloud_version=" + AppInfoUtil.getVersionName() + "&mobileType=android");
                                    context.startActivity(intentMallWeb);
                                    break;
                                case "Race":
                                    // The race detail URL is rebuilt from the configured protocol,
                                    // host and path plus the session, client, version, raceId and
                                    // language parameters. The share URL contributes only its
                                    // goPage parameter.
                                    String resouceId = circleItem.getImColleagueShare().getResourceId();
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(GlobalH5UrlDefine.wxProtocol);
                                    builder.append(AppEnvConstants.host);
                                    builder.append(GlobalH5UrlDefine.raceDetailUrl);
                                    builder.append("?eln_session_id=" + MainApplication.getSessionId());
                                    builder.append("&mobileType=android");
                                    builder.append("&cloud_version=" + AppInfoUtil.getVersionName());
                                    builder.append("&raceId=" + resouceId + MeUtil.appendLanguageCookie());
                                    String shareUrl = circleItem.getImColleagueShare().getShareUrl();
                                    if (shareUrl.contains("goPage=")) {
                                        int startIndex = shareUrl.indexOf("goPage=");
                                        // Example: for "x?goPage=rank&a=1", startIndex points at
                                        // "goPage" and endIndex at the following '&', so
                                        // "&goPage=rank" is appended. If no '&' follows, indexOf
                                        // returns -1, which is below startIndex, so the substring
                                        // runs to the end of the URL.
                                        int endIndex = shareUrl.indexOf("&", startIndex);
                                        builder.append("&" + shareUrl.substring(startIndex, endIndex < startIndex ? shareUrl.length() : endIndex));
                                    }
                                    Intent intentRace = new Intent(context, RaceWebViewActivity.class);
                                    intentRace.putExtra("title", circleItem.getImColleagueShare().getShareTitle());
                                    intentRace.putExtra("url", builder.toString());
                                    context.startActivity(intentRace);
                                    break;
                                // Both video types fall through to the same screen, keyed by
                                // resource id.
                                case "SVM_VIDEO_COURSE":
                                case "MICRO_VIDEO":
                                    Intent intentVideo = new Intent(context, EndlessActivity.class);
                                    intentVideo.putExtra("ResourceId", circleItem.getImColleagueShare().getResourceId());
                                    context.startActivity(intentVideo);
                                    break;

                                default:
                                    // Any other type opens the web view with the share URL plus
                                    // the same appended parameters, and no title extra.
                                    Intent intentDef = new Intent(context, AppWebViewActivity.class);
                                    intentDef.putExtra("url", circleItem.getImColleagueShare().getShareUrl() + "&eln_session_id=" + MainApplication.getSessionId() + "&cloud_version=" + AppInfoUtil.getVersionName() + "&mobileType=android");
                                    intentDef.putExtra(AppWebViewActivity.channel, "FIND");
                                    context.startActivity(intentDef);
                                    break;
                            }
                        }
                    });

                }
                break;

            // 图片、视频
            case CircleViewHolder.TYPE_IMAGE:
                if (circleHolder instanceof ImageViewHolder) {
                    // Each picture URL is wrapped in a PhotoInfo, and a null picture list gives an
                    // empty list.
                    final List<PhotoInfo> photos = new ArrayList<>();
                    if (circleItem.getPictures() != null) {
                        for (int i = 0; i < circleItem.getPictures().size(); i++) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.url = circleItem.getPictures().get(i);
                            photos.add(photoInfo);
                        }
                    }
                    if (photos.size() > 0) {
                        // The match is case-insensitive here, unlike the AUDIO_COURSE checks. An
                        // icon of 0 clears an overlay a recycled holder may still have.
                        if (circleItem.getPublishType() != null && circleItem.getPublishType().equalsIgnoreCase("MICRO_VIDEO")) {
                            ((ImageViewHolder) circleHolder).multiImageView.setIcon(R.drawable.ic_circle_video_play_big);
                        } else {
                            ((ImageViewHolder) circleHolder).multiImageView.setIcon(0);
                        }
                        ImageViewHolder imageViewHolder = (ImageViewHolder) circleHolder;
                        imageViewHolder.multiImageView.setVisibility(View.VISIBLE);
                        imageViewHolder.multiImageView.setList(photos);
                        imageViewHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // For audio courses, the tapped position indexes the course
                                // resources rather than the photos, so the two lists are expected
                                // to line up. The whole resource list is passed as Gson JSON.
                                if (circleItem.getPublishType() != null && circleItem.getPublishType().compareTo("AUDIO_COURSE") == 0
                                        && circleItem.getMicroCourse() != null && circleItem.getMicroCourse().getCourseResources() != null) {
                                    Intent intent = new Intent(context, UgcVoicePreviewActivity.class);
                                    intent.putExtra("resource_id", circleItem.getMicroCourse().getCourseResources().get(position).getResourceId());
                                    intent.putExtra("graphic_list", new Gson().toJson(circleItem.getMicroCourse().getCourseResources()));
                                    context.startActivity(intent);
                                } else {
                                    // For micro videos, the video URL is passed as the unkeyed
                                    // parameter of a "biz_svideo" call with the
                                    // "svideo_intent_to_play" action.
                                    if (circleItem.getPublishType() != null && circleItem.getPublishType().equalsIgnoreCase("MICRO_VIDEO")) {
                                        MicroVideo microVideo = circleItem.getMicroVideo();
                                        CC.obtainBuilder("biz_svideo").setActionName("svideo_intent_to_play").setParamWithNoKey(microVideo.getMicroVideoUrl()).setContext(context).build().call();
                                    } else {
                                        // Otherwise the image viewer receives every picture URL
                                        // and starts at the tapped index.
                                        List<String> photoList = new ArrayList<>();
                                        for (PhotoInfo info : photos) {
                                            photoList.add(info.url);
                                        }
                                        Intent intent = new Intent(context, CommonShowImageActivity.class);
                                        intent.putStringArrayListExtra("url", new ArrayList<>(photoList));
                                        intent.putExtra("position", position);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        });

                    } else {
                        // With no pictures the grid is hidden and its overlay icon cleared, so
                        // nothing from a previous bind stays visible.
                        ImageViewHolder imageViewHolder = (ImageViewHolder) circleHolder;
                        imageViewHolder.multiImageView.setVisibility(View.GONE);
                        imageViewHolder.multiImageView.setIcon(0);
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
