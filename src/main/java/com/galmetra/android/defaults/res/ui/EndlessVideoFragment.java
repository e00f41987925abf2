/*
 * Plays one short video as a page of a swipeable feed, looping it in a VOD player and showing its
 * title, description and like, collect, comment and share counts, with buttons to act on it or
 * open the resource behind it. Playback follows page visibility: setUserVisibleHint, onResume and
 * onPause call resumePlayer and pausePlayer, which start and stop a one-second handler tick that
 * counts watched seconds in time. That count goes to the presenter when the page is hidden or the
 * view destroyed, if it clears a five-second threshold. User actions change the shared videoInfoVO
 * and the views at once and send the change to the presenter. The presenter answers through the
 * EndlessVideoView callbacks: the course permission result, comment pages and added or deleted
 * comments.
 */
package com.galmetra.android.defaults.res.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.widget.ElsMoreMenu;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.galmetra.android.defaults.res.presenter.EndlessVideoPresenter;
import com.galmetra.android.defaults.res.view.EndlessVideoView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.utils.MaterialDialogUtils;
import com.galmetra.lib.base.utils.StringFormatUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.jetbrains.annotations.NotNull;

import razerdp.basepopup.BasePopupWindow;

/**
 * @des 无限视频
 */
public class EndlessVideoFragment extends BaseMVPFragment<EndlessVideoPresenter> implements EndlessVideoView {

    /**
     * Video surface; it is also registered with the touch and click handlers, so swipes, single
     * taps (pause or resume) and double taps (like) all start here.
     */
    @BindView(R.id.res_endless_video_view_new)
    TXCloudVideoView resEndlessVideoViewNew;
    @BindView(R.id.res_endless_els_introduce)
    TextView resEndlessElsIntroduce;
    @BindView(R.id.res_endless_play_img)
    ImageView resEndlessPlayImg;
    @BindView(R.id.res_endless_els_title)
    TextView resEndlessElsTitle;
    @BindView(R.id.res_endless_collection_img)
    ImageView resEndlessCollectionImg;
    @BindView(R.id.res_endless_collection_tv)
    TextView resEndlessCollectionTv;
    @BindView(R.id.res_endless_comment_tv)
    TextView resEndlessCommentTv;
    @BindView(R.id.res_endless_praise_img)
    ImageView resEndlessPraiseImg;
    @BindView(R.id.res_endless_praise_tv)
    TextView resEndlessPraiseTv;
    @BindView(R.id.res_endless_share_tv)
    TextView resEndlessShareTv;
    /**
     * Holds the ButterKnife bindings made in onCreateView; onDestroyView releases them, after
     * which the bound view fields are null.
     */
    Unbinder unbinder;

    /**
     * Argument key for the serializable VideoInfoVO read in onViewCreated; the fragment needs it,
     * because the value is used without a null check.
     */
    public static final String VIDEO_INFO = "VIDEO_INFO";

    /**
     * Single record of counts and agree/collect flags; handlers change it first and then redraw
     * the views from it, so the two must always change together.
     */
    private VideoInfoVO videoInfoVO;

    /**
     * Created in onViewCreated; the lifecycle methods check it for null because setUserVisibleHint
     * can be called before the view exists.
     */
    private TXVodPlayer mVodPlayer;

    /**
     * Only an activity result with this code and RESULT_OK adds one to the share count and reports
     * a TYPE_SHARE event.
     */
    public static final int REQUEST_CODE_SHARE = 10002;
    /**
     * X position of the last ACTION_DOWN, compared on ACTION_UP to detect a leftward swipe.
     */
    private float eventX = 0.0f;

    /**
     * Runs the watch-time tick and the course-permission polling; onDestroyView removes every
     * callback posted to it.
     */
    private Handler mHandler = new Handler();

    /**
     * Share menu, built on first use in showShareMenu and reused afterwards.
     */
    private ElsMoreMenu mMoreMenu;

    /**
     * Course permission state set by checkCourseHasAuthResult. Null hasAuth with null authCause
     * means no answer yet; null hasAuth with a cause means the cause is shown as a toast;
     * otherwise hasAuth decides whether the course opens.
     */
    private Boolean hasAuth = null;
    private String authCause = null;
    /**
     * Passed on to openElsMainActivity when a permitted course opens.
     */
    private String protocol = null;
    /**
     * Whole seconds watched in the current play-through, one per tick of timeRunnable.
     */
    private double time = 0;

    //点赞/收藏/分享的类型
    public static final int TYPE_AGREE = 1;
    /**
     * Type codes passed to the presenter to say which count an agree, cancel or share request
     * concerns.
     */
    public static final int TYPE_COLLECTION = 2;
    public static final int TYPE_SHARE = 3;

    //评论
    private int commentPageNo = 1;
    /**
     * Created by the first comment page and reused; commentPageNo decides whether a page replaces
     * the list (1) or is appended to it.
     */
    private EndlessCommentPopup commentPopup;
    /**
     * The reply activity returns the updated CommentListBean under "CommentListBean" with this
     * code.
     */
    private final int REQUEST_CODE_VIEW_ALL_REPLY = 10001;

    /**
     * Inflates the feed item layout and binds the annotated fields to it; the Unbinder is kept for
     * onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.res_index_endless_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Sets up the player, starts loading the video, fills the views from videoInfoVO and, for
     * courses, starts the permission check.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here, and it must hold the VIDEO_INFO entry.
        videoInfoVO = (VideoInfoVO) getArguments().getSerializable(VIDEO_INFO);

        mVodPlayer = new TXVodPlayer(mContext);
        //挂接视频渲染控件
        mVodPlayer.setPlayerView(resEndlessVideoViewNew);
        mVodPlayer.setRenderMode(1);
        // With auto-play off, loading does not start playback on an offscreen page; playback
        // begins only through resumePlayer, once the ready event arrives and the page is visible.
        mVodPlayer.setAutoPlay(false);
        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        // Cached videos go to a folder on external storage, with at most 3 items kept.
        mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mPlayConfig.setMaxCacheItems(3);
        mVodPlayer.setConfig(mPlayConfig);

        //设置播放事件监听
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                switch (event) {
                    case 2003://首帧画面
                        resEndlessPlayImg.setVisibility(View.GONE);
                        break;
                    case 2004://视频播放开始
                        resEndlessPlayImg.setVisibility(View.GONE);
                        break;
                    case 2013://点播准备完成
                        // Only the visible page starts on the ready event, and it starts from 0
                        // with time reset; hidden pages stay paused until they become visible.
                        if (getUserVisibleHint()) {
                            resumePlayer(player, true);
                        }
                        break;
                    case 2006://播放结束，从头循环播放
                        // The loop rewinds and resumes without clearing time, so the watched
                        // seconds keep adding up across loops.
                        if (getUserVisibleHint()) {
                            player.seek(0);
                            resumePlayer(player, false);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
            }
        });

        // Starts loading; with auto-play off, the video stays paused until the ready event or a
        // visibility change resumes it.
        mVodPlayer.startPlay(videoInfoVO.getVideoUrl()); // 播视频

        resEndlessElsTitle.setText(videoInfoVO.getVideoName());
        resEndlessElsIntroduce.setText(videoInfoVO.getDescription());

        resEndlessCommentTv.setText(StringUtils.formatThousand(videoInfoVO.getCommentCount()));
        resEndlessCollectionTv.setText(StringUtils.formatThousand(videoInfoVO.getCollectCount()));
        resEndlessPraiseTv.setText(StringUtils.formatThousand(videoInfoVO.getLikeCount()));
        resEndlessShareTv.setText(StringUtils.formatThousand(videoInfoVO.getShareCount()));

        resEndlessCollectionImg.setImageResource(videoInfoVO.isCollection() ? R.drawable.res_endless_collection_e : R.drawable.res_endless_collection);
        resEndlessPraiseImg.setImageResource(videoInfoVO.isAgree() ? R.drawable.res_endless_praise_e : R.drawable.res_endless_praise);


        // Only course resources need the permission check; its answer arrives later in
        // checkCourseHasAuthResult, and toResourceDetail waits for it.
        if (VideoInfoVO.Constants.COURSE.equals(videoInfoVO.getResourceType())) {
            mPresenter.checkCourseHasAuth(videoInfoVO.getResourceId(), videoInfoVO.isSelectedCourse());
        }
    }

    /**
     * Returning true on a swipe consumes the UP event, so Android does not also run the click
     * handler; every other event returns false and clicks go through. Example: down at x=500 and
     * up at x=350 gives 150 > 100 and opens the detail; a rightward swipe gives a negative
     * difference and is ignored.
     */
    @OnTouch({R.id.res_endless_video_view_new, R.id.res_endless_share_rl, R.id.res_endless_savegood_rl,
            R.id.res_endless_comment_rl, R.id.res_endless_collection_rl, R.id.res_endless_praise_rl})
    public boolean onViewTouched(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eventX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                //手滑动大于100像素，则进入资源详情
                if (eventX - motionEvent.getX() > 100) {
                    toResourceDetail();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Comment, share, collect and like are guarded against fast repeat clicks; the details icon
     * and the video surface are not.
     */
    @OnClick({R.id.res_endless_video_view_new, R.id.res_endless_details_img, R.id.res_endless_share_rl,
            R.id.res_endless_savegood_rl, R.id.res_endless_comment_rl, R.id.res_endless_collection_rl,
            R.id.res_endless_comment, R.id.res_endless_praise_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.res_endless_comment_rl:
            case R.id.res_endless_comment:
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // Page 1 makes showCommentListPopup replace the list and open the popup if it
                    // is closed.
                    commentPageNo = 1;
                    mPresenter.getCommentList(commentPageNo, videoInfoVO.getVideoId());
                }
                break;
            case R.id.res_endless_share_rl:
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    showShareMenu();
                }
                break;
            case R.id.res_endless_collection_rl:
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // The local flag, count and icon flip right after the request is sent, without
                    // waiting for the presenter's answer. Example: collected with 10 gives
                    // uncollected with 9.
                    if (videoInfoVO.isCollection()) {
                        mPresenter.cancelAgreeCollection(TYPE_COLLECTION, videoInfoVO.getVideoId());
                        videoInfoVO.setCollection(false);
                        videoInfoVO.setCollectCount(videoInfoVO.getCollectCount() - 1);
                        resEndlessCollectionImg.setImageResource(R.drawable.res_endless_collection);

                    } else {
                        mPresenter.countAgreeCollectionShare(TYPE_COLLECTION, videoInfoVO.getVideoId());
                        videoInfoVO.setCollection(true);
                        videoInfoVO.setCollectCount(videoInfoVO.getCollectCount() + 1);
                        resEndlessCollectionImg.setImageResource(R.drawable.res_endless_collection_e);
                    }
                    resEndlessCollectionTv.setText(StringUtils.formatThousand(videoInfoVO.getCollectCount()));
                }
                break;
            case R.id.res_endless_praise_rl:
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    if (videoInfoVO.isAgree()) {
                        mPresenter.cancelAgreeCollection(TYPE_AGREE, videoInfoVO.getVideoId());
                        videoInfoVO.setAgree(false);
                        videoInfoVO.setLikeCount(videoInfoVO.getLikeCount() - 1);
                        resEndlessPraiseImg.setImageResource(R.drawable.res_endless_praise);
                    } else {
                        mPresenter.countAgreeCollectionShare(TYPE_AGREE, videoInfoVO.getVideoId());
                        videoInfoVO.setAgree(true);
                        videoInfoVO.setLikeCount(videoInfoVO.getLikeCount() + 1);
                        resEndlessPraiseImg.setImageResource(R.drawable.res_endless_praise_e);
                    }
                    resEndlessPraiseTv.setText(StringUtils.formatThousand(videoInfoVO.getLikeCount()));
                }
                break;
            case R.id.res_endless_details_img:
                toResourceDetail();
                break;
            case R.id.res_endless_video_view_new:
                // A double tap only likes and never unlikes. A single tap toggles pause and resume
                // without rewinding or clearing time.
                if (TbcFastClickUtil.isMoreClick()) {
                    //双击进行点赞
                    if (!videoInfoVO.isAgree()) {
                        mPresenter.countAgreeCollectionShare(TYPE_AGREE, videoInfoVO.getVideoId());
                        videoInfoVO.setAgree(true);
                        videoInfoVO.setLikeCount(videoInfoVO.getLikeCount() + 1);
                        resEndlessPraiseImg.setImageResource(R.drawable.res_endless_praise_e);
                        resEndlessPraiseTv.setText(StringUtils.formatThousand(videoInfoVO.getLikeCount()));
                    }
                } else {
                    if (mVodPlayer.isPlaying()) {
                        pausePlayer(mVodPlayer, false);
                    } else {
                        resumePlayer(mVodPlayer, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    //进入资源详情
    private void toResourceDetail() {
        if (VideoInfoVO.Constants.COURSE.equals(videoInfoVO.getResourceType())) {
            // Runs 100 ms later and then posts itself again every 200 ms until the permission
            // answer arrives; it stops quietly if the context is gone or the page is hidden.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext == null || !getUserVisibleHint()) {
                        return;
                    }
                    if (hasAuth == null && authCause == null) {
                        //权限结果未返回，稍后重试
                        mHandler.postDelayed(this, 200);
                        return;
                    } else if (hasAuth == null) {
                        ActivityUtils.showCenterShortToast(mContext, authCause);
                        return;
                    }
                    if (hasAuth) {
                        ElsCourseInfo course = new ElsCourseInfo();
                        course.setId(videoInfoVO.getResourceId());

                        // MainApplication.isIsZoDZCorp() chooses between openElsMainActivity,
                        // which gets the protocol, and ElsDetailNewActivity, which is started for
                        // a result with courseId.
                        if (MainApplication.isIsZoDZCorp()) {
                            ElsNativeUtil.openElsMainActivity((Activity) mContext, course, protocol);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, ElsDetailNewActivity.class);
                            intent.putExtra("courseId", course.getId());
                            startActivityForResult(intent, ElsNativeUtil.REQUEST_COURSE_DETAIL);
                        }
                    } else {
                        ActivityUtils.showShortToast(mContext, R.string.have_no_permission);
                    }
                }
            }, 100);
        } else if (VideoInfoVO.Constants.KNOWLEDGE.equals(videoInfoVO.getResourceType())) {
            // Builds the "km_user" detail link from the resource id and subtype, then formats it
            // with "res" before loading it in the web view.
            String url = MobileAppUtil.getModelDetailLink("km_user", videoInfoVO.getResourceId(), videoInfoVO.getSubType());
            url = LinkUtil.getFormatLink(url, "res");
            Intent kmInfoIntent = new Intent(mContext, AppWebViewActivity.class);
            kmInfoIntent.putExtra("url", url);
            kmInfoIntent.putExtra("title", videoInfoVO.getResourceName());
            kmInfoIntent.putExtra("appCode", "km_user");
            startActivity(kmInfoIntent);
        } else {
            Intent intent = new Intent(mContext, AppWebViewActivity.class);
            intent.putExtra("url", videoInfoVO.getLinkUrl());
            intent.putExtra("title", videoInfoVO.getResourceName());
            startActivity(intent);
        }
    }

    /**
     * Stores the answer read by the polling runnable in toResourceDetail; any of the three values
     * may be null.
     */
    @Override
    public void checkCourseHasAuthResult(Boolean hasAuth, String resourceProtocol, String cause) {
        this.hasAuth = hasAuth;
        this.protocol = resourceProtocol;
        this.authCause = cause;
    }

    /**
     * Runs for each comment page the presenter fetches. The first call builds the popup and its
     * listeners. Later calls either open it or, while it is open, end its refresh and load-more
     * indicators. Page 1 replaces the list, other pages append, and the total updates both the
     * popup and the counter on the page.
     */
    @Override
    public void showCommentListPopup(CommentInfoBean bean) {
        if (commentPopup == null) {
            commentPopup = new EndlessCommentPopup(mContext);
            // The listeners below are wired once, so the popup stays tied to this fragment's video
            // for its whole life.
            commentPopup.setContentId(videoInfoVO.getVideoId());
            commentPopup.setOnCommentEventListener(new EndlessCommentPopup.OnCommentEventListener() {
                @Override
                public void saveComment(String contentId, String content, String commentType, String commentId, String replyUserId, String replyCommentId) {
                    mPresenter.saveComment(contentId, content, commentType, commentId, replyUserId, replyCommentId);
                }

                @Override
                public void deleteComment(String commentId, String commentType) {
                    if (mContext != null) {
                        // Only the confirm button calls the presenter; the row is removed later,
                        // when the presenter calls deleteCommentItem.
                        new MaterialDialogUtils(mContext).message(R.string.ugc_audio_micro_make_delete_picture_confirm)
                                .positiveButton(StringFormatUtils.formatColorCharSequence(R.string.app_ok, R.color.red_remind), (dialog, action) ->
                                        mPresenter.deleteComment(commentId, commentType))
                                .negativeButton(StringFormatUtils.formatColorCharSequence(R.string.app_cancel, R.color.gray_9))
                                .show();
                    }
                }

                @Override
                public void viewAllReply(CommentInfoBean.CommentListBean listBean) {
                    Intent intent = new Intent(mContext, EndlessCommentReplyActivity.class);
                    intent.putExtra("CommentListBean", listBean);
                    startActivityForResult(intent, REQUEST_CODE_VIEW_ALL_REPLY);
                }
            });
            // Refresh resets to page 1, and load more raises the page before requesting, so
            // showCommentListPopup knows whether to replace or append.
            commentPopup.setRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    commentPageNo = 1;
                    mPresenter.getCommentList(commentPageNo, videoInfoVO.getVideoId());
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    commentPageNo++;
                    mPresenter.getCommentList(commentPageNo, videoInfoVO.getVideoId());
                }
            });
            commentPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Syncs the counter with the popup's total on close, which may include
                    // comments added or deleted while it was open.
                    videoInfoVO.setCommentCount(commentPopup.getCommentTotal());
                    resEndlessCommentTv.setText(StringUtils.formatThousand(videoInfoVO.getCommentCount()));
                }
            });
        }
        if (!commentPopup.isShowing()) {
            commentPopup.showPopupWindow();
        } else {
            commentPopup.finishRefreshAndLoadMore();
        }

        commentPopup.setCommentCount(bean.getCommentTotal());
        if (commentPageNo == 1) {
            commentPopup.setCommentList(bean.getCommentList());
        } else {
            commentPopup.addCommentList(bean.getCommentList());
        }

        videoInfoVO.setCommentCount(bean.getCommentTotal());
        resEndlessCommentTv.setText(StringUtils.formatThousand(videoInfoVO.getCommentCount()));
    }

    /**
     * Builds the share menu once. Its ids 3 and 4 toggle collect and like just like the side
     * buttons and also update the menu's own buttons. Each show sets the button states again from
     * videoInfoVO, because the side buttons may have changed them while the menu was closed.
     */
    private void showShareMenu() {
        if (mMoreMenu == null) {
            mMoreMenu = new ElsMoreMenu(mContext, new ElsMoreMenu.ItemSelectedListener() {
                // Created with the menu and bound to this fragment.
                private LiveShare liveShare = new LiveShare(EndlessVideoFragment.this);

                @Override
                public void itemSelected(int id) {
                    switch (id) {
                        case 2://同事圈分享
                            // Shares to the colleague circle only when it is enabled in local
                            // settings; otherwise a toast says it is not open.
                            if (WelcomeLocalDataSource.getEnabledColleague()) {
                                liveShare.tsCircleShare(videoInfoVO.getVideoId(), "", videoInfoVO.getVideoName(), videoInfoVO.getVideoUrl(), videoInfoVO.getDescription(), "SVM_VIDEO_COURSE");
                            } else {
                                ActivityUtils.showCenterShortToast(mContext, ResourcesUtils.getString(R.string.colleague_circle_unopened));
                            }
                            break;
                        case 4://点赞
                            if (videoInfoVO.isAgree()) {
                                mPresenter.cancelAgreeCollection(TYPE_AGREE, videoInfoVO.getVideoId());
                                videoInfoVO.setAgree(false);
                                videoInfoVO.setLikeCount(videoInfoVO.getLikeCount() - 1);
                                resEndlessPraiseImg.setImageResource(R.drawable.res_endless_praise);
                            } else {
                                mPresenter.countAgreeCollectionShare(TYPE_AGREE, videoInfoVO.getVideoId());
                                videoInfoVO.setAgree(true);
                                videoInfoVO.setLikeCount(videoInfoVO.getLikeCount() + 1);
                                resEndlessPraiseImg.setImageResource(R.drawable.res_endless_praise_e);
                            }
                            resEndlessPraiseTv.setText(StringUtils.formatThousand(videoInfoVO.getLikeCount()));
                            mMoreMenu.setLikeBtnSelected(videoInfoVO.isAgree());
                            break;
                        case 3://收藏
                            if (videoInfoVO.isCollection()) {
                                mPresenter.cancelAgreeCollection(TYPE_COLLECTION, videoInfoVO.getVideoId());
                                videoInfoVO.setCollection(false);
                                videoInfoVO.setCollectCount(videoInfoVO.getCollectCount() - 1);
                                resEndlessCollectionImg.setImageResource(R.drawable.res_endless_collection);
                            } else {
                                mPresenter.countAgreeCollectionShare(TYPE_COLLECTION, videoInfoVO.getVideoId());
                                videoInfoVO.setCollection(true);
                                videoInfoVO.setCollectCount(videoInfoVO.getCollectCount() + 1);
                                resEndlessCollectionImg.setImageResource(R.drawable.res_endless_collection_e);
                            }
                            resEndlessCollectionTv.setText(StringUtils.formatThousand(videoInfoVO.getCollectCount()));
                            mMoreMenu.setCollectBtnSelected(videoInfoVO.isCollection());
                            break;
                    }
                }
            });
        }
        mMoreMenu.showByEndless();
        mMoreMenu.setCollectBtnSelected(videoInfoVO.isCollection());
        mMoreMenu.setLikeBtnSelected(videoInfoVO.isAgree());
    }

    /**
     * Presenter results are applied only while the popup is open; otherwise they are dropped.
     */
    @Override
    public void addCommentItem(CommentInfoBean.CommentListBean listBean) {
        if (commentPopup != null && commentPopup.isShowing()) {
            commentPopup.addCommentItem(listBean);
        }
    }

    @Override
    public void addCommentReplyItem(String commentId, CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean replyBean) {
        if (commentPopup != null && commentPopup.isShowing()) {
            commentPopup.addCommentReplyItem(commentId, replyBean);
        }
    }

    @Override
    public void deleteCommentItem(String commentId) {
        if (commentPopup != null && commentPopup.isShowing()) {
            commentPopup.deleteCommentItem(commentId);
        }
    }

    /**
     * Handles only RESULT_OK results. A reply result replaces the matching comment in the popup; a
     * share result adds one to the share count and reports it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_VIEW_ALL_REPLY:
                    CommentInfoBean.CommentListBean listBean = (CommentInfoBean.CommentListBean) data.getSerializableExtra("CommentListBean");
                    commentPopup.updateCommentItem(listBean);
                    break;
                case REQUEST_CODE_SHARE:
                    videoInfoVO.setShareCount(videoInfoVO.getShareCount() + 1);
                    resEndlessShareTv.setText(StringUtils.formatThousand(videoInfoVO.getShareCount()));
                    mPresenter.countAgreeCollectionShare(TYPE_SHARE, videoInfoVO.getVideoId());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * needClearTime rewinds to the start and resets the watch-time counter. Either way, a pending
     * tick of the counter is replaced by one a second later.
     */
    private void resumePlayer(TXVodPlayer player, boolean needClearTime) {
        if (player != null) {
            player.resume();
            if (needClearTime) {
                player.seek(0);
                time = 0;
            }
            // Without the removal, two resumes in a row would leave two ticks running and count
            // two seconds for each real second.
            mHandler.removeCallbacks(timeRunnable);
            mHandler.postDelayed(timeRunnable, 1000);
        }
        // May run after unbind has set the bound views to null, so the icon is changed only while
        // it is still bound.
        if (resEndlessPlayImg != null) {
            resEndlessPlayImg.setVisibility(View.GONE);
        }
    }

    /**
     * needSetStartPos marks leaving the page: the player rewinds, the watch time is reported if it
     * is over 5 seconds, and time is reset. When false, this is a plain pause that keeps both the
     * position and time. Example: hidden after 12 ticks, 12 is reported and time goes back to 0.
     */
    private void pausePlayer(TXVodPlayer player, boolean needSetStartPos) {
        if (player != null) {
            player.pause();
            mHandler.removeCallbacks(timeRunnable);
            if (needSetStartPos) {
                player.seek(0);
                if (time > 5) {
                    mPresenter.saveVideoViewedAndTime(time, videoInfoVO.getVideoId());
                }
                time = 0;
            }
        }
        if (resEndlessPlayImg != null) {
            resEndlessPlayImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the pager as pages change. Becoming visible restarts from zero; becoming hidden
     * pauses, rewinds and reports. The null check covers calls made before onViewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mVodPlayer == null) {
            return;
        }
        if (isVisibleToUser) {
            resumePlayer(mVodPlayer, true);
        } else {
            pausePlayer(mVodPlayer, true);
        }
    }

    /**
     * Only the visible page resumes. The argument is always false here, because the condition
     * already requires visibility, so the position and time are kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mVodPlayer != null && getUserVisibleHint()) {
            resumePlayer(mVodPlayer, !getUserVisibleHint());
        }
    }

    /**
     * A visible page pauses in place (false). A hidden page gets true, so it rewinds and reports
     * any counted time.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mVodPlayer != null) {
            pausePlayer(mVodPlayer, !getUserVisibleHint());
        }
    }

    /**
     * Stops playback and clears the last frame, releases the video view, cancels all handler work,
     * unbinds the views, and reports remaining watch time of at least 5 seconds.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true); // true是清除画面
        }
        if (resEndlessVideoViewNew != null) {
            resEndlessVideoViewNew.onDestroy();
        }
        // Stops timeRunnable and any pending toResourceDetail polling, so neither runs after the
        // views are gone.
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        if (time >= 5) {
            mPresenter.saveVideoViewedAndTime(time, videoInfoVO.getVideoId());
        }

        time = 0;
    }

    /**
     * Gives the presenter this fragment as its view, so its results come back through the
     * EndlessVideoView methods.
     */
    @Override
    protected EndlessVideoPresenter initPresenter() {
        return new EndlessVideoPresenter(this);
    }

    //每秒累加一次播放时长
    private Runnable timeRunnable = new Runnable() {
        // Adds one second and posts itself again. Only resumePlayer starts it; pausePlayer and
        // onDestroyView stop it. Example: 7 ticks leave time at 7.
        @Override
        public void run() {
            time++;
            mHandler.postDelayed(timeRunnable, 1000);
        }
    };
}
