package com.galmetra.android.defaults.els.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.billy.cc.core.component.CC;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.comp.video.view.TxSuperVideoView;
import com.galmetra.android.defaults.app.business.comp.video.view.TxVodControllerLarge;
import com.galmetra.android.defaults.app.business.comp.video.view.TxVodControllerSmall;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.els.adapter.ElsDetailPagerAdapter;
import com.galmetra.android.defaults.els.adapter.ElsWaterMarkAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.presenter.ElsDetailNewPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterScoWebActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterWebActivity;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.els.util.ElsSyncUtil;
import com.galmetra.android.defaults.els.util.VoicePlayerUtil;
import com.galmetra.android.defaults.els.view.ElsDetailNewView;
import com.galmetra.android.defaults.els.widget.ElsMoreMenu;
import com.galmetra.android.defaults.els.widget.ElsSuccessDialog;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.utils.WebUrlUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Serves both as the presenter's view and as the study fragment's listener, so most public
 * overrides are entry points driven from outside rather than from this class's own code.
 */
public class ElsDetailNewActivity
        extends BaseMVPActivity<ElsDetailNewPresenter>
        implements ElsDetailNewView , ElsDetailStudyFragment.StudyFragmentListener {

    /**
     * Values stored on mActionBtn with setTag; the click listener compares them with equals
     * against getTag, so a tag must be exactly one of these strings. APPLYING has no click branch,
     * so a tap while an application is pending does nothing.
     */
    private interface ActionType {
        String SELECT_COURSE = "SELECT_COURSE";
        String APPLY_COURSE = "APPLY_COURSE";
        String APPLYING = "APPLYING";
        String STUDY = "STUDY";
        String SHARE = "SHARE";
    }

    /**
     * Compared against the resultCode, not the request code, in onActivityResult; the opened
     * activity must return this value to reach the branch that stops the player and refreshes the
     * chapters.
     */
    public static final int OTHERACTIVITY = 510;

    /**
     * Used as the request code when the web chapter activities are started, and also matched as a
     * result code in onActivityResult, where it triggers the score dialog and the chapter refresh.
     */
    public static final int H5ACTIVITY = 511;

    /**
     * Result code passed to setResult in finishWithResult, together with the selection state and
     * the course id.
     */
    public static final int TOUPDATESTATUS = 513;

    /**
     * Seeded from the course info in showCourseBaseInfo, flipped locally after each successful
     * server call, and pushed into the more-menu so its collect button mirrors it.
     */
    private boolean collectionStatus = false;

    /**
     * Seeded in showCourseBaseInfo and flipped in praisedOrCancelCourseSuccess after the toast is
     * chosen from the old value.
     */
    private boolean praisedStatus = false;

    @BindView(R.id.els_detail_head_layout)
    RelativeLayout mHeadLayout; // 头布局

    @BindView(R.id.els_detail_back_img)
    ImageView mBackBtn; // 返回按钮

    @BindView(R.id.els_detail_introduce_layout)
    LinearLayout mIntroduceLayout; // introduce 布局

    @BindView(R.id.els_detail_introduce_ll)
    LinearLayout mIntroduceLl; // introduce 布局

    @BindView(R.id.els_detail_introduce_title)
    TextView mIntroduceTitle; //简介标题

    @BindView(R.id.els_detail_introduce_cursor)
    ImageView mIntroduceCursor; // 简介下面的滑动小标

    @BindView(R.id.els_detail_chapter_layout)
    LinearLayout mChapterLayout; // 章节 布局

    @BindView(R.id.els_detail_chapter_title)
    TextView mChapterTitle; // 章节标题

    @BindView(R.id.els_detail_chapter_cursor)
    ImageView mChapterCursor; // 章节下面的滑动小标

    @BindView(R.id.els_detail_discuss_layout)
    LinearLayout mCommentLayout; // 讨论 布局

    @BindView(R.id.els_detail_discuss_title)
    TextView mDiscussTitle; // 讨论标题

    @BindView(R.id.els_detail_discuss_cursor)
    ImageView mDiscussCursor; // 讨论下面的滑动小标

    @BindView(R.id.els_detail_action_btn)
    Button mActionBtn; // 详情下面 选择/申请/去学习/分享

    @BindView(R.id.els_detail_action_btn_mask_layout)
    RelativeLayout mActionLayout; // 详情下面 背景图片

    @BindView(R.id.els_detail_fragment_content_layout)
    LinearLayout mFragmentContentLayout; // fragment 布局

    @BindView(R.id.els_detail_view_pager)
    ViewPager mViewPager; // viewPager 引用

    @BindView(R.id.els_detail_menu_btn)
    ImageView mMenuBtn; // 右上角菜单按钮

    @BindView(R.id.els_detail_course_cover_img)
    ImageView mCourseCoverImg; // 课程封面图片

    @BindView(R.id.els_detail_player_loading_view)
    TextView mPlayerLoadingView; // loading显示

    @BindView(R.id.els_detail_look_handout)
    TextView mLookHandout; // 点击查看讲义

    @BindView(R.id.els_detail_look_handout_layout)
    RelativeLayout mLookHandoutLayout;

    @BindView(R.id.els_detail_lecture_title)
    TextView mLectureTitle; // 整个web布局主标题

    @BindView(R.id.els_detail_lecture_ll)
    LinearLayout mLectureLl; // 整个web布局

    // 音频播放控制布局
    @BindView(R.id.els_detail_audio_player_layout)
    RelativeLayout mAudioLayout; // 音频播放布局

    @BindView(R.id.els_detail_audio_player_control_ll)
    LinearLayout mAudioControlLayout; // 音频播放控制布局

    @BindView(R.id.els_detail_audio_player_pause_btn)
    ImageView mAudioPlayBtn; // 音频播放按钮

    @BindView(R.id.els_detail_audio_play_anim_iv)
    ImageView mAudioAnimIv; // 播放时的动画

    @BindView(R.id.els_detail_audio_play_time_text)
    TextView mAudioCurrentTimeTv; // 已播放的时间

    @BindView(R.id.els_detail_audio_play_total_time_text)
    TextView mAudioTotalTimeTv; // 音频的总时间

    @BindView(R.id.els_detail_audio_player_progress_seekBar)
    SeekBar mAudioSeekBar; // 拖动条

    @BindView(R.id.els_detail_video_view_player)
    TxSuperVideoView mVideoView; // 视频播放器

    @BindView(R.id.els_detail_tab_layout)
    LinearLayout mTabLayout; // tab 布局

    @BindView(R.id.els_detail_comment_root_layout)
    LinearLayout mRootLayout;

    /**
     * All three fragments stay null until the presenter calls showFragments, which is why several
     * callbacks check for null before using them.
     */
    ElsDetailSummaryFragment mSummaryFragment; // 课程简介 fragment

    ElsDetailStudyFragment mStudyFragment; // 课程学习 fragment

    ElsDetailCommentFragment mCommentFragment; // 讨论评价 fragment

    private ElsMoreMenu mMoreMenu; // 右上角更多菜单
    private Handler mCommentHandler;
    @BindView(R.id.els_detail_lecture_content)
    X5WebView mLectureWebview;
    private ElsCourseInfo mCourseInfo; // 课程数据信息
    /**
     * Set by playSco, playAudioCourse and onVideoScoClick; saveStudyRecord, finishVideo,
     * pauseVideo and the audio helpers dereference it, so they require one of those to have run
     * first.
     */
    private ElsScoInfo mCurrentScoInfo; // 视频数据信息
    /**
     * Holds the furthest allowed position for drag checks; the seek-bar listeners only ever raise
     * its position, never lower it.
     */
    private ElsScoStudyRecord mCurrentScoStudyRecord; // 当前视频学习记录
    /**
     * Wall-clock milliseconds from Date.getTime; every time-based save computes now minus this
     * value and then resets it, so each save counts only the time since the previous save or the
     * start of playback.
     */
    private long playStartTime; //视频开始播放的时间

    private String mCourseId; // 每个课程的id

    /**
     * Recorded by onScoClick; resourceId is later added to the SCO web intent only when it is not
     * empty.
     */
    private String resourceId, launchUrl;

    private boolean isShowLecture; // 是否显示 讲义

    /**
     * Last player result handed to a web chapter activity.
     */
    private ElsPlayerResult result;

    /**
     * Resume position chosen in playVideo and applied by seekTo in onStartPlay; onCompletion
     * resets it to 0 so a replay starts at the beginning.
     */
    private int mLastStudyPostion; // 最后一次播放时间

    /**
     * Recomputed by checkIfCanDownload just before the more-menu is shown, and read only by that
     * menu.
     */
    private boolean mIsCourseCanDownload; // 当前课程是否可下载

    /**
     * Derived in updateSelectState as the negation of needSelectCourse; it controls the remove
     * button in the menu, feeds checkAndShowActionBtn, and is returned to the caller in
     * finishWithResult.
     */
    private boolean hasSelectCourse; // 有无选择该课程

    private ElsCourseVerification elsCourseVerification;

    private InputMethodManager mMethodManager;

    /*
     * 视频播放需要
     */
    public int playCurrentCount = 0, updateCount = 0; // playCurrentCount 避免重复保存记录  updateCount 课程已完成时的更新次数
    /**
     * Written by findData from the local course study record and passed on to the presenter and to
     * ElsSyncUtil.
     */
    public boolean isComplete = false; // 课程是否学习完成
    /**
     * updateSeekBar compares the current sco id with this value to detect that a different unit
     * started playing.
     */
    private String mLastPlayScoId; // 上一次播放的章节id
    private boolean mIsVideoFinished = false; // 用来标志视频是否播放完毕

    /*
     * 用来标识是否点击过，避免点击音视频后快速返回，
     * 此时播放器、播放状态为空，保存不成功学习记录
     */
    private boolean mHasVideoClicked = false;
    private boolean mHasAudioClicked = false;

    @Override
    protected ElsDetailNewPresenter initPresenter() {
        // The presenter receives this activity as its view, so presenter callbacks land on the
        // overrides below.
        return new ElsDetailNewPresenter(this);
    }

    /**
     * 生命周期方法、页面创建
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(),"up_my_course");//禁止截图
        setContentView(R.layout.els_detail_new_activity);
        StatusBarUtil.setTransparentForImageViewInFragment(ElsDetailNewActivity.this, null);
        // initData must run before setComponents, because initAudioLayout configures the
        // mAudioPlayer created in initData. getCourseInfo runs last, so the presenter's callbacks
        // find every listener already attached.
        initData(); // 初始化数据
        setComponents();
        getCourseInfo(); // 获取课程信息
    }

    private void initData() {
        mMethodManager =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This id keys every presenter call, the share link and the local records; if the extra is
        // absent it stays null.
        mCourseId = getIntent().getStringExtra("courseId"); // 从上一个界面拿到对应的课程id
        mAudioPlayer = new VoicePlayerUtil(); //实例化VoicePlayerUtil
    }

    // 设置控件组件 和对应的监听事件
    private void setComponents() {
        // true调整大小
        mRootLayout.setFitsSystemWindows(true);

        // 内层返回左箭头
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // 课程简介fragment 点击切换
        mIntroduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page indices 0, 1 and 2 match the order in which showFragments adds the summary,
                // study and comment fragments.
                mViewPager.setCurrentItem(0);
            }
        });

        // 课程章节fragment 点击切换
        mChapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

        // 课程互动fragment 点击切换
        mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });

        // 底部  选择/申请/去学习/分享
        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swallows a second tap that comes too soon after the first, so a double tap sends
                // only one request to the presenter.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // The button's tag, set in checkAndShowActionBtn or updateSelectState, picks the
                // action. SELECT and APPLY both ask the presenter for a limit check and differ
                // only in the boolean passed. STUDY hands off to the study fragment. SHARE
                // recomputes the download flag first because the menu reads it when it opens.
                if (ActionType.SELECT_COURSE.equals(mActionBtn.getTag())) {
                    //选择课程
                    mPresenter.checkCourseIfLimited(mCourseId, false);
                } else if (ActionType.APPLY_COURSE.equals(mActionBtn.getTag())) {
                    //申请课程
                    mPresenter.checkCourseIfLimited(mCourseId, true);
                } else if (ActionType.STUDY.equals(mActionBtn.getTag())) {
                    //去学习课程
                    mStudyFragment.startCurrentStep();
                } else if (ActionType.SHARE.equals(mActionBtn.getTag())) {
                    //分享课程
                    checkIfCanDownload(mCourseInfo);
                    showBottomMenu();
                }
            }
        });

        // 右上角菜单
        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Refreshes mIsCourseCanDownload before the menu is built, because showBottomMenu
                // passes that flag to setDownloadStatus.
                checkIfCanDownload(mCourseInfo);
                showBottomMenu(); // 弹出更多菜单
            }
        });

        // The small controller may be absent. Its full-screen callback only closes the comment
        // keyboard; the layout changes for full screen happen in onConfigurationChanged.
        TxVodControllerSmall small = mVideoView.getVodSmallController();
        if (small != null) {
            small.setOnFullScreenClick(new TxVodControllerSmall.OnFullScreenClick() {
                @Override
                public void onFullScreenBtnClick() {
                    if (TbcFastClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (mCommentFragment != null) {
                        mCommentFragment.closeSoftEditText();
                    }
                }
            });
        }

        // When the application-wide watermark switch is on, the player's watermark grid gets an
        // adapter; otherwise the overlay is hidden.
        if (MainApplication.isIsOpenWaterMark()) {
            mVideoView.setWaterMarkVisibility(View.VISIBLE);
            mVideoView.getWaterMarkGridView().setAdapter(new ElsWaterMarkAdapter(this));
        } else {
            mVideoView.setWaterMarkVisibility(View.GONE);
        }
        // 点击分享按钮的分享对应标题的点击事件
        setShareMenuItemClick();
        // Sets up the audio controls once on the VoicePlayerUtil instance created in initData.
        initAudioLayout();

    }

    /**
     * Reversed by changeHalfScreen; the header buttons are hidden so that they cannot be tapped
     * over the full-screen player.
     */
    private void initFullScreen() { // 全屏下头部布局不可操作
        mMenuBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.GONE);
        mLookHandout.setVisibility(View.GONE);
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Hides only the surrounding mask layout; the button keeps its text and tag, so showing the
     * layout again brings back the last state.
     */
    private void hideActionBtn() { // 隐藏底部按钮
        mActionLayout.setVisibility(View.GONE);
    }
    // 显示底部按钮根据courseStatus显示下列五种按钮
    private void checkAndShowActionBtn(boolean hasSelectCourse, boolean isCompleted,
                                       boolean needApply, String status) {
        // The branches are checked in priority order: needApply, then not selected, then
        // completed, then in progress. For example, hasSelectCourse true, isCompleted true and
        // both click flags false gives the SHARE button. With needApply and a status other than
        // UNCHECKED, REPULSE or APPLYING, the layout is shown but the text and tag stay as they
        // were.
        if (needApply) { // 需要申请的课程显示
            mActionLayout.setVisibility(View.VISIBLE);
            mCourseCoverImg.setVisibility(View.VISIBLE); // 封面图片默认显示
            mLookHandout.setVisibility(View.GONE);
            // 没申请或者申请被拒绝
            if ("UNCHECKED".equalsIgnoreCase(status)
                    || "REPULSE".equalsIgnoreCase(status)) {
                mActionBtn.setText(ResourcesUtils.getString(R.string.i_want_apply_study));
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
                mActionBtn.setTag(ActionType.APPLY_COURSE);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
            }
            // 审核中
            else if ("APPLYING".equalsIgnoreCase(status)) {
                mActionBtn.setText(ResourcesUtils.getString(R.string.els_apply_study_applying));
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
                mActionBtn.setTag(ActionType.APPLYING);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape_disable);
            }

            // Every branch that shows the button also clears the study fragment's selected
            // chapter, so no chapter stays highlighted once the cover and button come back.
            if (mStudyFragment != null) {
                mStudyFragment.clearSelectChapterPostion();
            }
        } else if (!hasSelectCourse) { //没有选择课程显示
            mActionLayout.setVisibility(View.VISIBLE);
            mCourseCoverImg.setVisibility(View.VISIBLE); // 封面图片默认显示
            mLookHandout.setVisibility(View.GONE);
            mActionBtn.setText(ResourcesUtils.getString(R.string.i_want_study));
            mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
            mActionBtn.setTag(ActionType.SELECT_COURSE);
            mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
            if (mStudyFragment != null) {
                mStudyFragment.clearSelectChapterPostion();
            }
        } else if (isCompleted) {
            // While a video or audio unit is flagged as clicked, the completed and in-progress
            // branches change nothing, so the button stays hidden during playback.
            if (!mHasVideoClicked && !mHasAudioClicked) {
                // 选择了课程但当前课程已完成
                mActionLayout.setVisibility(View.VISIBLE);
                mCourseCoverImg.setVisibility(View.VISIBLE); // 封面图片默认显示
                mLookHandout.setVisibility(View.GONE);
                mActionBtn.setText(ResourcesUtils.getString(R.string.els_detail_action_share));
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
                mActionBtn.setTag(ActionType.SHARE);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
                if (mStudyFragment != null) {
                    mStudyFragment.clearSelectChapterPostion();
                }
            }
        } else {
            if (!mHasVideoClicked && !mHasAudioClicked) {
                // 选择了课程尚未完成课程
                mActionLayout.setVisibility(View.VISIBLE);
                mCourseCoverImg.setVisibility(View.VISIBLE); // 封面图片默认显示
                mLookHandout.setVisibility(View.GONE);
                mActionBtn.setText(ResourcesUtils.getString(R.string.els_detail_action_study));
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
                mActionBtn.setTag(ActionType.STUDY);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
                if (mStudyFragment != null) {
                    mStudyFragment.clearSelectChapterPostion();
                }
            }
        }
    }
    // 全屏播放器分享菜单的点击事件
    private void setShareMenuItemClick() {
        // The large controller may be absent. Course data is read inside the callback rather than
        // here, because this runs from onCreate before the presenter has delivered mCourseInfo.
        TxVodControllerLarge large = mVideoView.getVodLargeController();
        if (large != null) {
            final LiveShare live = new LiveShare(this);
            large.setOnShareItemSelectListener(
                    new TxVodControllerLarge.OnShareItemSelectListener() {
                        @Override
                        public void onItemSelect(int pos) {
                            // 分享的路径地址，提供给各端跳转使用
                            String liveURL = MobileAppUtil.getModelDetailLink(
                                    "up_my_course", mCourseInfo.getId());

                            // Positions 0, 1 and 2 go to wxFriendShare, wxCircleShare and
                            // tsCircleShare; any other position is ignored.
                            switch (pos) {
                                case 0: // 微信好友
                                    live.wxFriendShare(
                                            mCourseInfo.getCourseTitle(),
                                            mCourseInfo.getCourseTitle(),
                                            mCourseInfo.getCoverImgUrl(), liveURL);
                                    break;
                                case 1: // 朋友圈
                                    live.wxCircleShare(
                                            mCourseInfo.getCourseTitle(),
                                            mCourseInfo.getCourseTitle(),
                                            mCourseInfo.getCoverImgUrl(),
                                            liveURL);
                                    break;
                                case 2: // 学习同事圈
                                    // Colleague-circle sharing runs only when the welcome data
                                    // source reports it enabled; otherwise a toast explains that
                                    // it is not open.
                                    if (WelcomeLocalDataSource.getEnabledColleague()) {
                                        live.tsCircleShare(
                                                mCourseId,
                                                mCourseInfo.getCoverImgUrl(),
                                                mCourseInfo.getCourseTitle(),
                                                liveURL,
                                                mCourseInfo.getCourseTitle(),
                                                "els");
                                    } else {
                                        ActivityUtils.showCenterShortToast(
                                                ElsDetailNewActivity.this,
                                                ResourcesUtils.getString(
                                                        R.string.colleague_circle_unopened
                                                )
                                        );
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                    });
        }
    }
    /**
     * 显示最右上角菜单
     */
    private void showBottomMenu() {
        // Without course info there is nothing to share or toggle, so the menu is not shown at
        // all.
        if (mCourseInfo == null) {
            return;
        }

        final LiveShare live = new LiveShare(this);

        // 分享的路径地址，提供给各端跳转使用
        final String shareUrl = MobileAppUtil.getModelDetailLink(
                "up_my_course", mCourseInfo.getId());

        // A new menu is built on every call and stored in mMoreMenu, so later collect and like
        // callbacks update the menu that was opened last.
        mMoreMenu = new ElsMoreMenu(this, new ElsMoreMenu.ItemSelectedListener() {

            @Override
            public void itemSelected(int itemValue) {
                switch (itemValue) {
                    case 0: // 微信好友
                        live.wxFriendShare(mCourseInfo.getCourseTitle(), mCourseInfo.getCourseTitle(),
                                mCourseInfo.getCoverImgUrl(), shareUrl);
                        break;
                    case 1: // 朋友圈
                        live.wxCircleShare(mCourseInfo.getCourseTitle(), mCourseInfo.getCourseTitle(),
                                mCourseInfo.getCoverImgUrl(), shareUrl);
                        break;
                    case 2: // 学习同事圈
                        if (WelcomeLocalDataSource.getEnabledColleague()) {
                            live.tsCircleShare(mCourseId, mCourseInfo.getCoverImgUrl(),mCourseInfo.getCourseTitle(),shareUrl, mCourseInfo.getCourseTitle(), "els");
                        } else {
                            ActivityUtils.showCenterShortToast(ElsDetailNewActivity.this,
                                    ResourcesUtils.getString(R.string.colleague_circle_unopened));
                        }
                        break;
                    case 3: //收藏或取消收藏课程
                        collectCourse();
                        break;
                    case 4: //点赞或取消点赞课程
                        mPresenter.praisedOrCancelCourse(mCourseInfo.getId());
                        break;
                    case 5: //缓存课程
                        // Caching does nothing while the course is UNCHECKED or its chapters are
                        // not open, and only the UNCHECKED case shows a toast. Only after that
                        // does the course's own download flag decide between opening the download
                        // screen and a refusal toast.
                        if (mCourseInfo.getCourseStatus().equals("UNCHECKED") || !mStudyFragment.isChapterOpened()) {
                            if (mCourseInfo.getCourseStatus().equals("UNCHECKED")) {
                                showToast(ResourcesUtils.getString(R.string.first_to_choose_a_course));
                            }
                            break;
                        }
                        if (mCourseInfo.getCanDownload()) {
                            downloadCourse();
                        } else {
                            showToast(ResourcesUtils.getString(R.string.els_can_not_download));
                        }
                        break;
                    case 6:
                        // The lecture panel is closed and the tabs are restored before the
                        // confirmation dialog appears, so cancelling the dialog does not bring the
                        // panel back.
                        mLectureWebview.setVisibility(View.GONE);
                        mLectureTitle.setVisibility(View.GONE);
                        mLectureLl.setVisibility(View.GONE);
                        mTabLayout.setVisibility(View.VISIBLE);
                        // 退选课程
                        removeCourse();
                        break;
                    default:
                        break;
                }
            }

        });

        // The menu is shown first and its state setters run afterwards, so the collect, like,
        // download and remove states apply to the visible menu.
        mMoreMenu.show();
        mMoreMenu.setCollectBtnSelected(collectionStatus);
        mMoreMenu.setLikeBtnSelected(praisedStatus);
        mMoreMenu.setDownloadStatus(mIsCourseCanDownload);
        mMoreMenu.setRemoveBtnVisible(hasSelectCourse);
    }

    private void downloadCourse() {

        if (TbcFastClickUtil.isFastDoubleClick()) {
            return;
        }

        if (mCommentFragment != null) {
            mCommentFragment.closeSoftEditText();
        }
        // Both storage permissions must already be held; otherwise the method returns without
        // opening the download screen.
        if (!hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // On API 23 and later without the write permission, isGrantExternalRW requests both
            // permissions and returns false, so no toast is shown; in the other cases it returns
            // true and the toast tells the user to grant access in system settings.
            if (isGrantExternalRW()) {
                ActivityUtils.showCenterShortToast(this, "没有存储权限,请在系统设置里手动赋予权限！");
            }
            return;
        }

        // The download screen receives the full course object, its id and an origin marker.
        Intent intent = new Intent(ElsDetailNewActivity.this, ElsDownloadNewActivity.class);
        intent.putExtra("courseInfo", mCourseInfo);
        intent.putExtra("courseId", mCourseInfo.getId());
        intent.putExtra("from", "ELS_DETAIL");
        startActivity(intent);

    }

    /**
     * 判断是否有 写存储权限
     */
    public boolean isGrantExternalRW()
    {
        // 判断 SDK版本 及 是否有 写存储权限
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // 请求 写存储权限
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            return false;
        }
        return true;
    }
    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission checks both the calling process and this app, so the answer
        // also covers permissions granted at install time on older devices.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Shows a confirmation dialog first; nothing is sent to the server unless the confirm view is
     * tapped.
     */
    private void removeCourse() {  // 告诉后台退选该课程
        String content = getString(R.string.cancel_exam_sure);
        final TbcShowDialog dialog = new TbcShowDialog(this,content,getString(R.string.ok));
        dialog.show();
        dialog.canDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                dialog.dismiss();
                // The local cached course info is deleted right after the removal request is
                // handed to the presenter, without waiting for the server's answer.
                mPresenter.removeSelectedCourse(mCourseId);
                ElsCourseLocalDataSource.deleteElsCourseInfo(mCourseId);

            }
        });
    }


    private void collectCourse() { //收藏课程
        if (TbcFastClickUtil.isFastDoubleClick()) {
            return;
        }
        if (mCommentFragment != null) {
            mCommentFragment.closeSoftEditText();
        }
        // The string names the current state rather than the requested action: a collected course
        // sends "COLLECT". collectionOrCancelCourseSuccess reads it the same way, showing the
        // cancel toast for "COLLECT".
        String status = "CANCEL_COLLECT"; //未收藏时
        if (collectionStatus) {
            status = "COLLECT"; //已收藏
        }
        mPresenter.collectionOrCancelCourse(mCourseId, status);
    }


    // 跳转到video播放界面
    private void startVideoCourse() {

    }
    // 跳转到two播放界面
    private void showTwoScreenLecture() {

    }

    // 跳转到音频播放界面
    private void startAudioCourse() {

    }

    // 跳转到conference播放界面
    private void showThreeScreenLecture() {

    }

    // 根据课程类型决定播放方式
    private void onChapterClick(String courseStandard, String scoId) {
        // Picks the playback path from the course standard. TWOSCREEN goes to the video path only
        // when a sco id is given and to the lecture path otherwise. Document, package, SCORM,
        // micro-course and URL standards fall through with no action here.
        if ("ONESCREEN".equals(courseStandard)) { // 播放单屏
            startVideoCourse();
        } else if ("TWOSCREEN".equals(courseStandard)) { // 播放双屏
            if (StringUtils.isNotEmpty(scoId)) {
                startVideoCourse();
            } else {
                showTwoScreenLecture();
            }
        } else if ("THREESCREEN".equals(courseStandard)) { // 播放三屏
            startVideoCourse();
        } else if ("ONLINEDOC".equals(courseStandard)
                || "ONLINEPACKAGE".equals(courseStandard)
                || "SCORM12".equals(courseStandard)
                || "SCORM14".equals(courseStandard)
                || "MOBILEMICROCOURSE".equals(courseStandard)
                || "KUAIKE".equals(courseStandard)
                || "OLINEURL".equals(courseStandard)
                || "CHAPTEROLINEURL".equals(courseStandard)) {
            // 在线文档、课件包等类型不在此处理
        } else if ("AUDIOCOURSE".equals(courseStandard)) { // 音频播放
            startAudioCourse();
        }
    }

    /**
     * Opens the chapter web screen for a course without a video URL, using H5ACTIVITY as the
     * request code so onActivityResult can refresh afterwards.
     */
    @Override
    public void playNoVideoUrlCourse(ElsPlayerResult result) {

        Intent intent = new Intent(ElsDetailNewActivity.this, ElsChapterWebActivity.class);
        intent.putExtra("ELS", result.getElsCourseInfo());
        intent.putExtra("protocol", elsCourseVerification);
        startActivityForResult(intent, H5ACTIVITY);
        this.result = result;
        // Clearing both flags lets checkAndShowActionBtn restore the bottom button when the web
        // screen reports completion.
        mHasVideoClicked = false;
        mHasAudioClicked = false;
    }

    @Override
    public void playNoVideoUrlScoCourse(ElsPlayerResult result) {
        Intent intent = new Intent(ElsDetailNewActivity.this, ElsChapterScoWebActivity.class);
        intent.putExtra("courseId", result.getElsScoInfo().getCourseId());
        intent.putExtra("ELS", result.getElsCourseInfo());
        intent.putExtra("scoName", result.getElsScoInfo().getScoName());
        intent.putExtra("protocol", elsCourseVerification);
        // The isHttp extra is added only when the lecture URL is non-blank and contains that
        // marker text; otherwise the extra is left out entirely.
        if (StringUtils.isNotBlank(result.getElsScoInfo().getLectureUrl())
                && result.getElsScoInfo().getLectureUrl().contains("_1300")) {
            intent.putExtra("isHttp", true);
        }
        intent.putExtra("courseStandard", result.getElsCourseInfo().getCourseStandard());
        if (StringUtils.isNotEmpty(resourceId)) {
            intent.putExtra("resourceId", resourceId);
        }
        startActivityForResult(intent, H5ACTIVITY);
        this.result = result;
        mHasVideoClicked = false;
        mHasAudioClicked = false;
    }

    /**
     * Single-screen courses have no chapters, so a sco info and a study record are built with the
     * course id as sco id. Completion comes from the course record's studyRate being exactly 100.
     * Any missing sco or record shows the error dialog; otherwise the previous unit is saved and
     * the new one is played.
     */
    @Override
    public void playSco(ElsPlayerResult result) {
        // Resets the time base so the first time-based save of the new unit does not count time
        // spent before this call.
        playStartTime = new Date().getTime();
        ElsCourseInfo course = result.getElsCourseInfo();
        // 判断我们 elsScoInfo与elsScoStudyRecord是否为null。有可能接口没有返回相关结构。
        if(course==null){
            //无法播放
            showErrorDialog();
        }else if ("ONESCREEN".equals(course.getCourseStandard())) {
            //章节空，根据视频课程主键作为scoID
            ElsScoInfo elsScoInfo = new ElsScoInfo();
            elsScoInfo.setCourseId(mCourseId);
            elsScoInfo.setScoId(mCourseId);
            elsScoInfo.setScoName(course.getCourseTitle());
            elsScoInfo.setShowOrder("1.0");
            elsScoInfo.setVideoUrl(course.getVideoUrl());
            elsScoInfo.setIsChapter(false);
            result.setElsScoInfo(elsScoInfo);

            ElsScoStudyRecord record = new ElsScoStudyRecord();
            record.setScoId(mCourseId);
            record.setCourseId(mCourseId);
            //单屏走的是课程的学习记录
            ElsCourseStudyRecord studyRecord = result.getElsCourseStudyRecord();
            if(studyRecord!=null&&studyRecord.getStudyRate()==100f){
                record.setStudyComplete(true);
            }else{
                record.setStudyComplete(false);
            }
            // A newly built record may have no position, and the drag checks compare against it,
            // so it starts at 0.
            if(record.getCurrentPosition()==null){
                record.setCurrentPosition(0);
            }
            result.setElsScoStudyRecord(record);
        }

        ElsScoInfo sco = result.getElsScoInfo();
        ElsScoStudyRecord scoStudyRecord = result.getElsScoStudyRecord();
        if(sco == null || scoStudyRecord == null){
            showErrorDialog();
        }else {
            // pauseVideo must run while the fields still point at the previous unit, so its
            // progress is saved under the old sco before the fields are replaced.
            if (mCourseInfo != null && mCurrentScoInfo != null) {
                pauseVideo(this, false);
            }
            mCourseInfo = result.getElsCourseInfo();
            mCurrentScoInfo = result.getElsScoInfo();
            mCurrentScoStudyRecord = result.getElsScoStudyRecord();
            // Refreshes isComplete and updateCount from the local course record before playback
            // begins, so the first presenter update uses current values.
            findData(mCurrentScoInfo.getCourseId());
            mCourseCoverImg.setVisibility(View.GONE); //封面隐藏
            hideActionBtn(); // 底部按钮隐藏
            initVideoView(); // 初始化播放视屏
            initProgressSeekBar(); // 初始化播放Seekbar
            playVideo(this); // 播放视频方法
            mIsVideoFinished = false;

        }

    }

    /**
     * The dialog has a single OK button at position 0, which closes the activity, because the
     * screen cannot play anything without the sco data.
     */
    private void showErrorDialog(){
        new TbcDialog.Builder()
                .context(this)
                .setContent(R.string.els_sco_play_data_error)
                .setBtnList(new int[]{R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String content, int pos, Dialog dialog) {
                        if(pos==0){
                            finish();
                        }

                    }
                }).setShadow(true)
                .build()
                .show();
    }

    @Override
    public void playAudioCourse(ElsPlayerResult result) {

        // Follows the same steps as playSco, but for AUDIOCOURSE, and plays the course's video URL
        // field through the audio player instead of the video view.
        playStartTime = new Date().getTime();
        ElsCourseInfo course = result.getElsCourseInfo();
        // 判断我们 elsScoInfo与elsScoStudyRecord是否为null。有可能接口没有返回相关结构。
        if(course==null){
            //无法播放
            new TbcDialog.Builder()
                    .context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String content, int pos, Dialog dialog) {
                            if(pos==0){
                                finish();
                            }

                        }
                    }).setShadow(true)
                    .build()
                    .show();

        }else if ("AUDIOCOURSE".equals(course.getCourseStandard())) {
            //章节空，根据课程主键作为scoID
            ElsScoInfo elsScoInfo = new ElsScoInfo();
            elsScoInfo.setCourseId(mCourseId);
            elsScoInfo.setScoId(mCourseId);
            elsScoInfo.setScoName(course.getCourseTitle());
            elsScoInfo.setShowOrder("1.0");
            elsScoInfo.setVideoUrl(course.getVideoUrl());
            elsScoInfo.setIsChapter(false);
            result.setElsScoInfo(elsScoInfo);

            ElsScoStudyRecord record = new ElsScoStudyRecord();
            record.setScoId(mCourseId);
            record.setCourseId(mCourseId);
            //音频走的是课程的学习记录
            ElsCourseStudyRecord studyRecord = result.getElsCourseStudyRecord();
            if(studyRecord!=null&&studyRecord.getStudyRate()==100f){
                record.setStudyComplete(true);
            }else{
                record.setStudyComplete(false);
            }
            if(record.getCurrentPosition()==null){
                record.setCurrentPosition(0);
            }
            result.setElsScoStudyRecord(record);
        }

        // When the course itself is null, the later branch never starts audio even if sco data
        // exists; only the error dialog path applies.
        ElsScoInfo sco = result.getElsScoInfo();
        ElsScoStudyRecord scoStudyRecord = result.getElsScoStudyRecord();
        if(sco == null || scoStudyRecord == null){
            new TbcDialog.Builder()
                    .context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String content, int pos, Dialog dialog) {
                            if(pos==0){
                                finish();
                            }

                        }
                    }).setShadow(true)
                    .build()
                    .show();
        }else if(course != null){
            hideActionBtn();
            mCourseCoverImg.setVisibility(View.GONE); //封面隐藏
            mAudioLayout.setVisibility(View.VISIBLE);
            mAudioControlLayout.setVisibility(View.VISIBLE);
            mCourseInfo = result.getElsCourseInfo();
            mCurrentScoInfo = result.getElsScoInfo();
            mCurrentScoStudyRecord = result.getElsScoStudyRecord();
            findData(mCurrentScoInfo.getCourseId());

            //音频的url
            ArrayList<String> voiceList = new ArrayList<>();
            voiceList.add(course.getVideoUrl());
            mAudioPlayer.setVoiceList(voiceList);
            mAudioPlayer.play(0);
        }

        // Set on every path, including the error dialogs, so onPause skips its audio save and
        // checkAndShowActionBtn leaves the button hidden until a finish or back action clears it.
        mHasAudioClicked = true;
    }

    private VoicePlayerUtil mAudioPlayer;
    /**
     * Frame animation taken from the image view in initAudioLayout; it is started and stopped
     * together with audio playback.
     */
    private AnimationDrawable mAudioAnim;
    /**
     * Shared by audio and video: each player's onPrepared overwrites it, and saveStudyRecord(true)
     * and updateSeekBar's final check read it.
     */
    private int duration;
    /**
     * Wires the audio controls once: the toggle button pauses, saving through pauseAudio, or
     * resumes; player callbacks show loading, record the duration and finish on completion.
     * Auto-play is off, so playback starts only from playAudioCourse or the button.
     */
    private void initAudioLayout() {
        mAudioAnimIv.setImageResource(R.drawable.els_audio_play_anim_list);
        mAudioAnim = (AnimationDrawable) mAudioAnimIv.getDrawable();
        mAudioAnim.stop();
        mAudioPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing saves the listened time through pauseAudio, while resuming only restarts
                // the player and the animation.
                if (mAudioPlayer != null) {
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                        mAudioAnim.stop();
                        pauseAudio();
                    } else {
                        mAudioPlayer.play();
                        mAudioAnim.start();
                    }
                }
            }
        });
        mAudioPlayer.setAutoPlay(false);
        mAudioPlayer.setPlayBtn(mAudioPlayBtn,
                R.drawable.els_video_player_pause_btn_icon,
                R.drawable.els_video_player_play_btn_icon);
        mAudioPlayer.setSeekBar(mAudioSeekBar);
        mAudioPlayer.setVoiceCurrentProgressTv(mAudioCurrentTimeTv);
        mAudioPlayer.setVoiceDurationTv(mAudioTotalTimeTv);
        mAudioPlayer.setOnPlayListener(new VoicePlayerUtil.OnPlayListener() {
            @Override
            public void onStartPlay(int position) {
                showProgress();
            }
            @Override
            public void onPrepared() {
                hideProgress();
                mAudioAnim.start();
                duration =  mAudioPlayer.getDuration();
            }
            @Override
            public void onPlayCompleted() {
                mAudioAnim.stop();
                finishAudio();
            }
            @Override
            public void onSourceError(int position) {

            }
        });
        mAudioPlayer.setOnSeekBarChangeListener(new VoicePlayerUtil.OnSeekBarChangeListener() {
            private int startProgress;
            @Override
            public void onProgressChanged(SeekBar seekBar, int chengeProgress, boolean fromUser) {
                updateAudioSeekBar();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }
            // Only acts once a duration is known. For example, a recorded position of 30000 and a
            // drag started at 45000 raise the record to 45000; a drag started earlier leaves it
            // unchanged. Then a threshold save is attempted.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (duration > 0) {
                    if (mCurrentScoStudyRecord != null && mCurrentScoStudyRecord.getCurrentPosition() != null) {

                        if (startProgress > mCurrentScoStudyRecord.getCurrentPosition()) {
                            mCurrentScoStudyRecord.setCurrentPosition(startProgress);
                        }
                    }
                    updateAudioSeekBar();
                }
            }
        });
    }
    /**
     * Delegates micro-course display to the study fragment and clears both click flags so the
     * bottom button logic applies again.
     */
    @Override
    public void showMicroCourse(ElsPlayerResult result) {

    mStudyFragment.showMicroCourse(result);

        mHasVideoClicked = false;
        mHasAudioClicked = false;
    }

    @Override
    public void changeChapterView(boolean studyComplete, boolean isEnd) {
        // Requires a current study record, so it must only arrive after a unit has started; the
        // fragment is then redrawn with isCompleted false.
        mCurrentScoStudyRecord.setStudyComplete(studyComplete);
        updateStudyFragment(false);
    }
    private void getCourseInfo() {
        mPresenter.getCourseInfo(mCourseId); // 存储课程必要数据
    }
    @Override
    public void showFragments(ElsCourseInfo info) {
        mCourseInfo = info;

        // The list order, summary then study then comments, fixes the page indices 0, 1 and 2 used
        // by the tab clicks and by switchTab.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        mSummaryFragment = ElsDetailSummaryFragment.newInstance(mCourseInfo);
        mStudyFragment = ElsDetailStudyFragment.newInstance(mCourseInfo);
        // Replies are enabled only when getOpenDsc is non-null and true; null counts as closed.
        boolean isOpenReply = (mCourseInfo.getOpenDsc() != null && mCourseInfo.getOpenDsc());
        mCommentFragment = ElsDetailCommentFragment.newInstance(mCourseId, isOpenReply);
        fragmentList.add(mSummaryFragment);
        fragmentList.add(mStudyFragment);
        fragmentList.add(mCommentFragment);

        ElsDetailPagerAdapter elsDetailPagerAdapter = new ElsDetailPagerAdapter(
                getSupportFragmentManager(), fragmentList);

        mViewPager.setAdapter(elsDetailPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTab(position);

                // 切换到评论以外的 TAB 时关闭输入框
                if (position != 2 && mCommentFragment != null) {
                    mCommentFragment.closeSoftEditText();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 检测是否可下载
    private void checkIfCanDownload(ElsCourseInfo course) {
        // Short-circuiting means the study fragment is queried only when the course exists and is
        // not UNCHECKED; any of the three conditions forces the flag to false.
        if (course == null || "UNCHECKED".equals(course.getCourseStatus())
                || !mStudyFragment.isChapterOpened()) {
            mIsCourseCanDownload = false;
            return;
        }

        mIsCourseCanDownload = course.getCanDownload();
    }


    public void setCommentHandler(Handler mHandler) {
        this.mCommentHandler = mHandler;
    }


    @Override
    public void showCourseBaseInfo(ElsCourseInfo info) {

        // 加载课程封面
        if (info.getCoverPath() != null &&
                StringUtils.isNotEmpty(info.getCoverPath()) &&
                info.getDefaultCover() != null && !info.getDefaultCover()) {
            Glide.with(this)
                    .asBitmap()
                    .load(info.getCoverPath()) // 提供图片 url
                    .apply(new RequestOptions().placeholder(R.drawable.els_detail_course_cover))
                    .into(mCourseCoverImg);
            mCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            mCourseCoverImg.setImageResource(R.drawable.els_course_cover_default_new);
            mCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Reads the flags from the field set by showFragments or updateCourseInfo, not from the
        // info parameter, so that field must already hold this course.
        praisedStatus = mCourseInfo.getHasPraised();
        collectionStatus = mCourseInfo.getHasCollect();

    }

    @Override
    public void updateSelectState(boolean needSelectCourse, boolean needApply, String status) {
        // The remove-course menu entry and finishWithResult both read this, so it is updated
        // before any branch runs.
        this.hasSelectCourse = !needSelectCourse;

        // Only the tag changes here; the text and colours keep whatever checkAndShowActionBtn last
        // set. A status other than the three listed leaves the tag unchanged.
        if (needApply) { // 需要申请的课程 已申请or 没申请or 不允许申请 底部按钮只需要改tag即可
            mActionLayout.setVisibility(View.VISIBLE);
            if ("UNCHECKED".equalsIgnoreCase(status)) {
                mActionBtn.setTag(ActionType.APPLY_COURSE);
            } else if ("APPLYING".equalsIgnoreCase(status)) {
                mActionBtn.setTag(ActionType.APPLYING);
            } else if ("REPULSE".equalsIgnoreCase(status)) {
                mActionBtn.setTag(ActionType.APPLY_COURSE);
            }
        } else if (needSelectCourse) { // 不需要申请且尚未选择该课程，显示选课按钮并跳转到简介界面
            mActionLayout.setVisibility(View.VISIBLE);
            mActionBtn.setTag(ActionType.SELECT_COURSE);
            // An unselected course must not keep playing, so the player stops, the cover returns
            // and the summary page is selected.
            mVideoView.stopPlay();
            mCourseCoverImg.setVisibility(View.VISIBLE); // 封面图片默认显示
            mLookHandout.setVisibility(View.GONE);
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);

            // 选中简介界面
            mViewPager.setCurrentItem(0);

            mHasVideoClicked = false;
            mHasAudioClicked = false;
        } else { // 不需要申请并且已经选择了该课程跳转到课程学习界面
            // A selected course needs no bottom button, and the chapter page opens so the user can
            // start studying.
            hideActionBtn();
            mViewPager.setCurrentItem(1);
        }
    }
    @Override
    public void updateStudyFragment(boolean isCompleted) {
        // 更新学习状态
        mStudyFragment.updateStepsAndItems(mCourseInfo, isCompleted); // fragment更新UI
    }

    @Override
    public void updateCourseInfo(ElsCourseInfo mCourseInfo) {
        this.mCourseInfo = mCourseInfo;
        checkIfCanDownload(mCourseInfo);
    }

    @Override
    public void showSelectCourseTip(ElsCourseInfo info) {
        // The same callback serves both selection and removal; a status of UNCHECKED after the
        // call means the course was removed.
        if (info.getCourseStatus().equals("UNCHECKED")) {
            showToast(getString(R.string.remove_els_success));
        } else {
            showToast(getString(R.string.choose_success));
        }
    }

    @Override
    public void showApplyCourseTip(ElsCourseInfo info) { // 申请课程结果提示
        // Only REPULSE shows the refusal text; any other status shows the success text.
        if (info.getApplyStatus().equals("REPULSE")) {
            showToast(getString(R.string.els_apply_study_apply_refused));
        } else {
            showToast(getString(R.string.els_apply_study_apply_success));
        }
    }

    @Override
    public void showRemoveCourseTip(ElsCourseInfo info) { // 去除课程接口返回文字
        showToast(getString(R.string.remove_els_success));
    }

    @Override
    public void collectionOrCancelCourse(Boolean result) { // 服务器请求成功后，改变存储
        // Flips the local collect state on success; the Boolean argument is not consulted.
        collectionStatus = !collectionStatus;

    }
    @Override   // 提示收藏结果并刷新菜单中的收藏状态
    public void collectionOrCancelCourseSuccess(String status) {
        // "COLLECT" means the course was collected before the call, so the cancel toast shows;
        // "CANCEL_COLLECT" shows the success toast, and any other value shows nothing.
        if (StringUtils.isNotEmpty(status) && status.equals("COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), getString(R.string.cancel_collection));
        } else if (StringUtils.isNotEmpty(status) && status.equals("CANCEL_COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), getString(R.string.collection_success));
        }
        if (mMoreMenu != null) {
            mMoreMenu.setCollectBtnSelected(collectionStatus);
        }
    }

    @Override // 服务器请求成功后，改变存储数据
    public void praisedOrCancelCourseSuccess(Boolean result) {
        // The toast is chosen from the state before the flip: a course that was not liked shows
        // the like-success text.
        if (!praisedStatus) {
            ActivityUtils.showCenterShortToast(getApplicationContext(),
                    ResourcesUtils.getString(R.string.els_like_success));
        } else {
            ActivityUtils.showCenterShortToast(getApplicationContext(),
                    ResourcesUtils.getString(R.string.els_lick_cancel));
        }

        praisedStatus = !praisedStatus;
        if (mMoreMenu != null) {
            mMoreMenu.setLikeBtnSelected(praisedStatus);
        }
    }

    @Override
    public void completeNewbieTask() { // 表明自己已经完成状态
        NoviceTaskUtil.noviceTaskCompleted(ElsDetailNewActivity.this,
                "TASK_COMPLETE_COURSE", "up_my_course");
    }

    /** tab title 选中效果，
     * 传入当前选中位置 处理fragment跟标题之间的关联
     */
    private void switchTab(int currentItemIndex) {
        // Each branch darkens one title, shows its cursor and dims the other two; an index outside
        // 0 to 2 leaves the tabs unchanged.
        if (currentItemIndex == 0) { // 简介
            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mIntroduceCursor.setVisibility(View.VISIBLE);
            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mChapterCursor.setVisibility(View.INVISIBLE);
            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mDiscussCursor.setVisibility(View.INVISIBLE);
        } else if (currentItemIndex == 1) { // 章节
            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mChapterCursor.setVisibility(View.VISIBLE);
            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mIntroduceCursor.setVisibility(View.INVISIBLE);
            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mDiscussCursor.setVisibility(View.INVISIBLE);
        } else if (currentItemIndex == 2) { // 讨论
            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mDiscussCursor.setVisibility(View.VISIBLE);
            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mChapterCursor.setVisibility(View.INVISIBLE);
            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mIntroduceCursor.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 检测并显示查看讲义按钮
     */
    private void checkAndShowLookHandoutBtn() {


        // Only toggles visibility; the click handler for this button is attached in playVideo.
        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getLectureUrl())) {
            mLookHandout.setVisibility(View.VISIBLE);
        } else {
            mLookHandout.setVisibility(View.GONE);
        }

    }

    //点击具体的播放内容链接调整
    @Override
    public void onVideoScoClick(ElsCourseInfo courseInfo, ElsCourseChapterItem item, ElsCourseStudyRecord eStudyRecord) {

        // Resets the time base for the chapter about to play, like playSco does.
        playStartTime = new Date().getTime();
        ElsCourseInfo course = courseInfo;
        // 判断我们 elsScoInfo与学习记录是否为null。有可能接口没有返回相关结构。
        if(course==null){
            //无法播放
            showToast(ResourcesUtils.getString(R.string.els_sco_play_data_error));
        }else if ("ONESCREEN".equals(course.getCourseStandard())) {
            //章节空，根据视频课程主键作为scoID
            ElsScoInfo elsScoInfo = new ElsScoInfo();
            elsScoInfo.setCourseId(mCourseId);
            elsScoInfo.setScoId(mCourseId);
            elsScoInfo.setScoName(course.getCourseTitle());
            elsScoInfo.setShowOrder("1.0");
            elsScoInfo.setVideoUrl(course.getVideoUrl());
            elsScoInfo.setIsChapter(false);

            ElsScoStudyRecord record = new ElsScoStudyRecord();
            record.setScoId(mCourseId);
            record.setCourseId(mCourseId);
        }

        // The chapter item supplies the sco, and the passed course study record supplies only the
        // completion state for a brand-new record.
        ElsScoInfo sco = item.getScoInfo();
        if(sco == null || eStudyRecord == null){
            showToast(ResourcesUtils.getString(R.string.els_sco_play_data_error));
        }else {
            if (mCourseInfo != null && mCurrentScoInfo != null) {
                pauseVideo(this, false);
            }
            mCourseInfo = courseInfo;
            mCurrentScoInfo = item.getScoInfo();
            // The local record is looked up first, so a chapter played before keeps its furthest
            // position and completion; only when none exists is a fresh record created at position
            // 0.
            mCurrentScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(mCurrentScoInfo.getScoId());
            if (mCurrentScoStudyRecord == null) {
                mCurrentScoStudyRecord = new ElsScoStudyRecord();
                mCurrentScoStudyRecord.setScoId(mCurrentScoInfo.getScoId());
                mCurrentScoStudyRecord.setCourseId(mCurrentScoInfo.getCourseId());
                // The studyRate null check makes a missing rate count as not completed.
                mCurrentScoStudyRecord.setStudyComplete(eStudyRecord.getStudyRate() != null && eStudyRecord.getStudyRate() == 100f);
                mCurrentScoStudyRecord.setCurrentPosition(0);
            }
            findData(mCurrentScoInfo.getCourseId());
            mCourseCoverImg.setVisibility(View.GONE); //封面隐藏
            hideActionBtn(); // 底部按钮隐藏
            initVideoView(); // 初始化播放视屏
            initProgressSeekBar(); // 初始化播放Seekbar
            playVideo(this); // 播放视频方法
            mIsVideoFinished = false;

        }
    }
    @Override
    public void onScoClick(String resourceId ,String launchUrl) {

        // Online video courses open a web page built from the course id, corp code and source
        // course id instead of loading play data.
        if ("ONLINEVIDEOCOURSE".equals(mCourseInfo.getCourseStandard())) {
            // 在线视频课程地址
            String onlineUrl = WebUrlUtils.INSTANCE.getOnlineVideoCourseURL(
                    mCourseInfo.getId(), mCourseInfo.getCreateCorpCode(), mCourseInfo.getSourceCourseId());
            Bundle bundle = new Bundle();
            bundle.putString("web_intent_data_title", mCourseInfo.getCourseTitle());
            bundle.putString("web_intent_data_url", onlineUrl);
            CC.obtainBuilder("biz_web")
                    .setActionName("web_intent_to_tbc_web_activity")
                    .setContext(mContext)
                    .addParam("web_intent_data", bundle)
                    .build()
                    .call();

        } else { // 在线视频 或在线文档
            // The presenter answers later through one of the play callbacks, such as
            // playNoVideoUrlScoCourse, which reads the resourceId stored here.
            mPresenter.loadCoursePlayData(mCourseInfo.getId(), resourceId);
            this.resourceId = resourceId;
            this.launchUrl = launchUrl;
        }

    }

    @Override
    public void onCourseCompleted(boolean isCompleteAll,boolean needApply,String status) { // 刷新语言配置
        // Reapplies the language configuration before the button texts are loaded from resources.
        LanguageUtil.getInstance().setConfiguration();
        // 根据学习状态 更新底部按钮
        checkAndShowActionBtn(hasSelectCourse, isCompleteAll,needApply,status);

    }

    // 初始化视频播放器
    private boolean mIsVideoViewInit = false;

    /**
     * Configures the player each time a unit starts: dragging off, replay hidden, the small
     * controller's top bar hidden, and the event listener that ties player events to saving and
     * the loading text.
     */
    private void initVideoView() {
        mIsVideoViewInit = true;
        mVideoView.setReplayVisibility(View.GONE);
        // 禁止拖拽功能
        mVideoView.setAllowDrag(false);
        TxVodControllerSmall small = mVideoView.getVodSmallController();

        // 隐藏顶部控制条
        if (small != null) {
            small.setTopLayoutVisibility(View.GONE);
        }

        mVideoView.setOnPlayEventListener(new TxSuperVideoView.OnPlayEventListener() {
            @Override
            public void onPrepared() {

                if (mCommentFragment != null) {
                    mCommentFragment.closeSoftEditText();
                }

                // 视频初始化时 显示加载文本
                mPlayerLoadingView.setVisibility(View.VISIBLE);
                // Records the player's duration for saveStudyRecord(true) and for updateSeekBar's
                // end check.
                duration = mVideoView.getDuration();

                System.out.println("________>"+duration);

            }

            @Override
            public void onStartPlay() {
                //开始播放的时候调用
                mVideoView.seekTo(mLastStudyPostion);
                playStartTime = new Date().getTime();
                mPlayerLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onCompletion() {
                // 播放完成
                if (mCommentFragment != null) {
                    mCommentFragment.closeSoftEditText();
                }
                // Saves progress as full duration and updates the chapters; mLastStudyPostion is
                // reset so the next start begins at 0.
                finishVideo(); // 播放视频完成
                mIsVideoFinished = true;
                mLastStudyPostion = 0;
            }

            @Override
            public void onPause() {
                mIsVideoFinished = false;
                // Every pause from the player saves progress and syncs the course record.
                pauseVideo(ElsDetailNewActivity.this, false);

            }

            @Override
            public void onNetStatus(Bundle status) {


            }

        });
    }


    /**
     * 获取屏幕方向
     * @return
     */
    public int getScreenOrientation() {
        // Maps display rotation to an orientation constant while accounting for the natural
        // orientation. A natural-portrait phone at ROTATION_90 is wider than tall, so the first
        // branch gives LANDSCAPE. A natural-landscape tablet at ROTATION_0 is also wider than
        // tall, but it fails the first test and gets LANDSCAPE from the second branch. A square
        // display passes neither test and uses the second branch.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation = 0;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width
                || (rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
            // if the device's natural orientation is landscape or if the device
            // is square:
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    // 更新sekaBar 播放进度
    private void updateSeekBar() {
        // Runs on every progress change. The local duration is read from the player now and
        // shadows the field: the two-screen save passes this.duration from onPrepared, while isEnd
        // and the three-screen threshold use the local value.
        int currentPosition = mVideoView.getCurrentPosition();

        int duration = mVideoView.getDuration();

        // A new sco id resets the once-per-unit save counter and remembers the id, so the next
        // unit can trigger its own threshold save.
        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getScoId())
                && !mCurrentScoInfo.getScoId().equals(mLastPlayScoId)) {
            // 播放内容已经发生变化，先停止上一个。重置播放次数。
            playCurrentCount = 0;
            mLastPlayScoId = mCurrentScoInfo.getScoId();
        }
        if (playCurrentCount == 0 && mCurrentScoInfo != null) {
            // 单屏，双屏处理方式。

            if (mCurrentScoInfo.getMinStudyTime() != null
                    && "TWOSCREEN".equals(mCourseInfo.getCourseStandard())
                    && currentPosition > mCurrentScoInfo.getMinStudyTime()) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(
                        mCurrentScoInfo.getScoId(), mCourseInfo.getId(),
                        currentPosition, this.duration);
                findData(mCurrentScoInfo.getCourseId());
                // isEnd is true only when the position equals the duration exactly, so a threshold
                // save in mid-play reports not ended.
                boolean isEnd = (currentPosition == duration) ? true : false;
                mPresenter.changeChapterView(updateCount,ElsDetailNewActivity.this, mCurrentScoInfo.getCourseId(),
                        isComplete, isEnd , mCourseInfo);
                playCurrentCount++;
            }
            // One-screen courses use the course's minimum study time rather than the sco's, and
            // save the position under the course id.
            if (mCourseInfo.getMinStudyTime() != null
                    && "ONESCREEN".equals(mCourseInfo.getCourseStandard())
                    && currentPosition > mCourseInfo.getMinStudyTime()) {
                ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(
                        mCourseInfo.getId(), currentPosition);
                findData(mCurrentScoInfo.getCourseId());
                boolean isEnd = (currentPosition == duration) ? true : false;
                mPresenter.changeChapterView(updateCount,ElsDetailNewActivity.this, mCourseInfo.getId(),
                        isComplete, isEnd , mCourseInfo);
                playCurrentCount++;
            }
            if ("THREESCREEN".equals(mCourseInfo.getCourseStandard())) {
                // Three-screen units save once past 80% of the duration: with a duration of
                // 600000, a position of 480001 triggers the save and 480000 does not.
                if (duration > 0 && currentPosition > 0.8 * duration) {
                    ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(
                            mCurrentScoInfo.getScoId(), mCourseInfo.getId(),
                            currentPosition, duration);
                    findData(mCurrentScoInfo.getCourseId());
                    boolean isEnd = (currentPosition == duration) ? true : false;
                    mPresenter.changeChapterView(updateCount,ElsDetailNewActivity.this,
                            mCourseInfo.getId(), isComplete, isEnd , mCourseInfo);
                    playCurrentCount++;
                }
            }



        }
        // 进度条变化的时候，刷新界面ui
        if (currentPosition > this.duration) {
            mVideoView.pause();
            finishVideo();
            mIsVideoFinished = true;
        }

    }

    private void updateAudioSeekBar() {
        int currentPosition = mAudioPlayer.getCurrentPosition();
        int duration = mAudioPlayer.getDuration();

        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getScoId())
                && !mCurrentScoInfo.getScoId().equals(mCurrentScoInfo.getScoId())) {
            // 播放内容已经发生变化，先停止上一个。重置播放次数。
            playCurrentCount = 0;
        }

        if (playCurrentCount == 0 && mCurrentScoInfo != null) {
            // Only AUDIOCOURSE saves here, once, after the position passes the course's minimum
            // study time, passing the position rather than elapsed time.
            if (mCourseInfo.getMinStudyTime() != null
                    && "AUDIOCOURSE".equals(mCourseInfo.getCourseStandard())
                    && currentPosition > mCourseInfo.getMinStudyTime()) {
                ElsSaveStudyRecordUtil.saveAudioStudyRecord(
                        mCourseInfo.getId(), currentPosition);
                findData(mCurrentScoInfo.getCourseId());
                boolean isEnd = (currentPosition == duration) ? true : false;
                mPresenter.changeChapterView(updateCount,ElsDetailNewActivity.this, mCourseInfo.getId(),
                        isComplete, isEnd , mCourseInfo);

                playCurrentCount++;
            }
        }
    }

    private void finishVideo() {
        // Passing true makes saveStudyRecord use the full duration as the position, so the unit is
        // recorded as played to the end.
        saveStudyRecord(true); // 保存学习记录
        findData(mCurrentScoInfo.getCourseId());
        // Only landscape leaves full-screen mode.
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoView.setFullScreenMode(false);
        }
        mCourseCoverImg.setVisibility(View.GONE); //封面隐藏
        hideActionBtn();
        // isEnd is always true here, so the presenter treats the chapter as finished.
        mPresenter.changeChapterView(updateCount,ElsDetailNewActivity.this, mCurrentScoInfo.getCourseId(), isComplete, true , mCourseInfo);
        LanguageUtil.getInstance().setConfiguration();
        // Clearing the flag lets the next checkAndShowActionBtn call restore the bottom button.
        mHasVideoClicked = false;

    }

    private void finishAudio() {
        // Saves the time listened, refreshes completion, reports the chapter as ended and clears
        // the audio flag so the button can return.
        saveAudioStudyRecord(); // 保存学习记录
        findData(mCurrentScoInfo.getCourseId());
        hideActionBtn();
        mPresenter.changeChapterView(updateCount,ElsDetailNewActivity.this, mCurrentScoInfo.getCourseId(), isComplete, true, mCourseInfo);
        mHasAudioClicked = false;
    }

    private void pauseVideo(Activity activity, boolean finishVideo) { // 暂停视频
        // Pauses only a playing player, then saves with the given flag. When the current sco has a
        // course id, the course's study record is synced to the server.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        saveStudyRecord(finishVideo); //finishVideo为true的时候，按视频总时长保存进度
        findData(mCurrentScoInfo.getCourseId());
        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getCourseId())) {
            ElsSyncUtil.syncSingleCourseStudyRecord(this,
                    mCurrentScoInfo.getCourseId(), isComplete);
        }
    }

    private void pauseAudio() {
        // Audio counterpart of pauseVideo: saves the elapsed listening time, refreshes completion
        // and syncs the course record when a course id is present.
        saveAudioStudyRecord(); // 保存学习记录
        findData(mCurrentScoInfo.getCourseId());
        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getCourseId())) {
            ElsSyncUtil.syncSingleCourseStudyRecord(this,
                    mCurrentScoInfo.getCourseId(), isComplete);
        }
    }

    // 当进度条发生变化,监听seekBar
    private void initProgressSeekBar() {
        mVideoView.setOnSeekbarChangeListener(new TxSuperVideoView.OnSeekbarChangeListener() {
            private int startPosition;

            @Override
            public void onProgressChanged(SeekBar seekBar, int chengeProgress, boolean fromUser) { // 进入就调用
                // Every progress tick goes through updateSeekBar, which is where threshold saves
                // and the end check happen.
                updateSeekBar();
            }

            @Override
            public void onStartDrag(SeekBar seekBar) {
                // Before a drag, the player receives the completion state and the furthest
                // recorded position; a missing record counts as not completed and position 0.
                startPosition = mVideoView.getCurrentPosition();
                mVideoView.setCompleted(
                        mCurrentScoStudyRecord != null ? mCurrentScoStudyRecord.getStudyComplete() : false);
                mVideoView.setStudyRecordTime(mCurrentScoStudyRecord != null 
                        ? mCurrentScoStudyRecord.getCurrentPosition() : 0); // 记录当前播放视频的记录进度

            }

            @Override
            public void onStopDrag(SeekBar seekBar, boolean allowDrag) {
                String tip = getString(R.string.sorry_seek_content);
                if (!allowDrag) {
                    ActivityUtils.showShortToast(ElsDetailNewActivity.this, tip);
                }

                if (mCurrentScoStudyRecord != null && mCurrentScoStudyRecord.getCurrentPosition() != null) {// 判断标识是否专递回来
                    // 判断学习记录是否发生变化
                    if (startPosition > mCurrentScoStudyRecord.getCurrentPosition()) {
                        mCurrentScoStudyRecord.setCurrentPosition(startPosition); // 存储学习记录
                    }
                    
                }

                // 拖动超过已学习位置时退回到已学习位置
                if (mCurrentScoStudyRecord != null && mCurrentScoStudyRecord.getCurrentPosition() != null
                        && mVideoView.getStopDragPosition() > mCurrentScoStudyRecord.getCurrentPosition()) {
                    mVideoView.seekTo(mCurrentScoStudyRecord.getCurrentPosition());
                }
            }
        });
    }

    //保存学习记录
    private void saveStudyRecord(boolean finishVideo) {
        // Requires both mCurrentScoInfo and mCourseInfo to be set; the course standard picks
        // either a position-based or a time-based save.
        String scoId = mCurrentScoInfo.getScoId();
        String courseId = mCourseInfo.getId(); //elsCourseStudyRecord的id
        String courseStandard = mCourseInfo.getCourseStandard();
        // With finishVideo true the saved position is the full duration from onPrepared; otherwise
        // it is the player's current position.
        int playPosition = finishVideo ? duration : mVideoView.getCurrentPosition();
        long playNew = new Date().getTime();

        // Elapsed milliseconds since the last start or save: a start at 10:00:00.000 and a pause
        // at 10:00:45.500 give 45500. The time base is reset right away, so the next save counts
        // only newer time.
        long paly = playNew - playStartTime;
        playStartTime = playNew;

        // THREESCREEN, TWOSCREEN, SCORM12 and SCORM14 save position and duration per sco.
        // ONESCREEN, ONLINEPACKAGE, OLINEURL, ONLINEDOC and AUDIOCOURSE save the elapsed time per
        // course. Any other standard saves nothing, though the time base is still reset.
        if ("THREESCREEN".equals(courseStandard)) {
            ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId, courseId,
                    playPosition, duration);
        } else if ("TWOSCREEN".equals(mCourseInfo.getCourseStandard())) {

            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId,
                    playPosition, duration);
        } else if ("ONESCREEN".equals(mCourseInfo.getCourseStandard())) {

            ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId,
                    paly);
        } else if ("ONLINEPACKAGE".equals(mCourseInfo.getCourseStandard())) {

            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId,
                    paly);
        } else if ("OLINEURL".equals(mCourseInfo.getCourseStandard())) {

            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId,
                    paly);
        } else if ("ONLINEDOC".equals(mCourseInfo.getCourseStandard())) {

            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId,
                    paly);
        } else if ("SCORM12".equals(mCourseInfo.getCourseStandard())) {

            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId,
                    playPosition, duration);
        } else if ("SCORM14".equals(mCourseInfo.getCourseStandard())) {

            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId,
                    playPosition, duration);
        } else if ("AUDIOCOURSE".equals(mCourseInfo.getCourseStandard())) {

            ElsSaveStudyRecordUtil.saveAudioStudyRecord(courseId,
                    paly);
        }

    }

    // 保存音频学习记录
    private void saveAudioStudyRecord() {
        // Saves elapsed listening time only; the time base is reset even when the course is not
        // AUDIOCOURSE, so that interval is dropped.
        String courseId = mCourseInfo.getId(); //elsCourseStudyRecord的id

        long playNew = new Date().getTime();

        long paly = playNew - playStartTime;

        playStartTime = playNew;

        if ("AUDIOCOURSE".equals(mCourseInfo.getCourseStandard())) {

            ElsSaveStudyRecordUtil.saveAudioStudyRecord(courseId,
                    paly);
        }

    }

    /**
     * 播放视频
     * @param activity
     */
    private void playVideo(ElsDetailNewActivity activity) {
        // Resets the time base and shows the loading text until the player's start event hides it.
        playStartTime = new Date().getTime();
        mPlayerLoadingView.setVisibility(View.VISIBLE);
        // The lecture button is shown and wired only when the current sco has a lecture URL; the
        // handler toggles the lecture panel against the tab bar using isShowLecture.
        if (StringUtils.isNotEmpty(mCurrentScoInfo.getLectureUrl())) {  // 查看讲义按钮逻辑
            mLookHandout.setVisibility(View.VISIBLE);
            mLookHandout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LanguageUtil.getInstance().setConfiguration();
                    if (TbcFastClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (mCommentFragment != null) {
                        mCommentFragment.closeSoftEditText();
                    }
                    WindowManager wm = (WindowManager) MainApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    int height = wm.getDefaultDisplay().getHeight();
                    if (!isShowLecture) {
                        mLookHandout.setText(R.string.cancel_handout);
                        mLectureWebview.setVisibility(View.VISIBLE);
                        mLectureTitle.setVisibility(View.VISIBLE);
                        mLectureLl.setVisibility(View.VISIBLE);
                        mTabLayout.setVisibility(View.GONE);
                        // 讲义高度 = 屏幕高度 - 播放器高度（低版本再减去状态栏高度）
                        int videoHeight = 0;
                        // With a screen height of 1920 and a player height of 608 the panel gets
                        // 1312; on older API levels a 72-pixel status bar reduces it to 1240.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            videoHeight = height - mVideoView.getHeight();
                        } else {
                            videoHeight = height - mVideoView.getHeight();
                            videoHeight = videoHeight - getStatusBarHeight();
                        }
                        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) mLectureWebview.getLayoutParams();
                        layoutparams.height = videoHeight;
                        layoutparams.width = width;
                        mLectureWebview.setLayoutParams(layoutparams);

                        // The lecture URL is loaded again every time the panel opens.
                        mLectureWebview.loadUrl(mCurrentScoInfo.getLectureUrl());

                        isShowLecture = true;
                    } else {
                        mLookHandout.setText(R.string.els_look_for_notes);
                        mLectureWebview.setVisibility(View.GONE);
                        mLectureTitle.setVisibility(View.GONE);
                        mLectureLl.setVisibility(View.GONE);
                        mTabLayout.setVisibility(View.VISIBLE);

                        isShowLecture = false;
                    }
                }
            });
        } else {
            mLookHandout.setVisibility(View.GONE);
        }

        ElsScoStudyRecord scoRecord = null;
        int playPosition = 0;

        ElsCourseInfo elsCourseInfo = mCourseInfo;
        // Two- and three-screen units resume from the local sco record, but only when it holds a
        // position above 0.
        if ("THREESCREEN".equals(elsCourseInfo.getCourseStandard())
                || "TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) { // 判断是双屏还是三屏来获取本地学习记录
            scoRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(mCurrentScoInfo.getScoId());
            if (scoRecord != null) {
                if (scoRecord.getCurrentPosition() != null && scoRecord.getCurrentPosition() > 0) {
                    playPosition = scoRecord.getCurrentPosition();
                }
            }
        }
        if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) { // 单屏本地学习记录逻辑!
            ElsCourseStudyRecord courseRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(elsCourseInfo.getId());
            if (courseRecord != null && courseRecord.getStudyRate() != 100f
                    && elsCourseInfo.getMinStudyTime() != null) {
                // One-screen courses derive the resume point from the study rate: a rate of 40
                // with a minimum study time of 300000 gives 120000; a fully studied course starts
                // at 0.
                playPosition = (int)((double)courseRecord.getStudyRate() * elsCourseInfo.getMinStudyTime()/100);
            }
        }

        // Stops any previous stream before new play info is set, so two sources never play at
        // once.
        mVideoView.stopPlay();
        if (mCurrentScoInfo != null && mCurrentScoInfo.getVideoUrl() != null && StringUtils.isNotEmpty(mCurrentScoInfo.getVideoUrl())) {
            LogUtil.debug("els_video_url----->" + mCurrentScoInfo.getVideoUrl());
            mVideoView.setPlayInfo(mCurrentScoInfo.getVideoUrl(), mCurrentScoInfo.getScoName(), mCourseInfo.getCoverPath());
        } else {
            // An empty URL only shows a toast; startPlay below still runs.
            ActivityUtils.showShortToast(this, ResourcesUtils.getString(R.string.els_url_isnull));
        }

        mVideoView.setKeepScreenOn(true);//播放时设置屏幕常亮
        mVideoView.requestFocus(); // 视频播放焦点
        mVideoView.startPlay(); // 视频开始播放
        // Read by onStartPlay, which seeks to this position once playback starts.
        mLastStudyPostion = playPosition;

        mIsVideoFinished = false; // 没有播放完这个为false

        mHasAudioClicked = false;
        // Marks video as active and audio as inactive, which keeps the bottom button hidden and
        // changes what onPause saves.
        mHasVideoClicked = true;

    }
    /**
     * 查找数据库里对应的课程是否是学习完的
     *
     * @param courseId 课程Id
     */
    public void findData(String courseId) {
        // A missing record or a null rate counts as complete; only a rate below 100 counts as
        // incomplete. For example, a rate of 99.5 sets isComplete false and updateCount 0, while
        // repeated calls with a rate of 100 raise updateCount 1, 2 and so on.
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        if (record != null && record.getStudyRate() != null && record.getStudyRate() < 100) {
            isComplete = false;
            updateCount = 0;
        } else {
            isComplete = true;
            updateCount++;
        }
    }

    // 切换回竖屏（半屏）时恢复界面
    private void changeHalfScreen() {

        // 显示头部布局
        mMenuBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.VISIBLE);

        // 判断查看讲义显示逻辑
        checkAndShowLookHandoutBtn();

        // 如果讲义对应view显示。tabBar不可见
        if (mLectureWebview.getVisibility() == View.GONE) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
        // 取消全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    // 获取状态栏的高度
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the system status bar dimension by name and returns 0 if the platform does not
        // define it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 返回结果并关闭页面
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        // The caller receives the selection state and course id under result code TOUPDATESTATUS,
        // not RESULT_OK.
        intent.putExtra("hasSelectCourse", hasSelectCourse);
        intent.putExtra("courseId", mCourseId);
        // The caller gets the selection state and course id to refresh its list.
        setResult(TOUPDATESTATUS, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写“返回”(KEYCODE_BACK)事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Set by onConfigurationChanged; back leaves full screen while it is true instead of closing
     * the screen.
     */
    private boolean mIsFullScreen = false;
    private void handleBack() { // 返回按钮逻辑
        if (TbcFastClickUtil.isFastDoubleClick()) {
            return;
        }
        // Both click flags are cleared before either path, so the bottom button logic is reset
        // whether back leaves full screen or closes the screen.
        mHasVideoClicked = false;
        mHasAudioClicked = false;

        if (mIsFullScreen) {
            mVideoView.setFullScreenMode(false);
        } else {

            if (mCommentFragment != null) {
                mCommentFragment.closeSoftEditText();
            }
            finishWithResult();
        }

    }
    @Override // 从其他页面返回时根据结果刷新界面
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, except the 1001 branch, which tests requestCode and is reached
        // only when the result code is not RESULT_OK, H5ACTIVITY or OTHERACTIVITY. RESULT_OK
        // deliberately changes nothing.
        if (resultCode == RESULT_OK) {
            // RESULT_OK 不做处理
        } else if (resultCode == H5ACTIVITY) {
            if (data != null) {
                // Absent extras default to 0, so the reward dialog appears only when a positive
                // score comes back and the course awards scores for studying.
                double score = data.getDoubleExtra("score", 0);
                double transAmount = data.getDoubleExtra("transAmount", 0);
                double coinAmount = data.getDoubleExtra("coinAmount", 0);
                if (mCourseInfo != null) {
                    if (mCourseInfo.getStepToGetScore().equals("COURSE_COURSE_STUDY")) {
                        if (score > 0) {
                            final ElsSuccessDialog dialog = new ElsSuccessDialog(this, score, transAmount, coinAmount,getString(R.string.i_know_that));
                            dialog.show();
                            dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mCommentFragment != null) {
                                        mCommentFragment.closeSoftEditText();
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }
            // After a web chapter the player is reset and the cover shown, and the chapter steps
            // are redrawn as not completed.
            mVideoView.stopPlay();
            mIsVideoViewInit = false;
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false);
            }
        } else if (resultCode == ElsDetailNewActivity.OTHERACTIVITY) {
            mVideoView.stopPlay();
            mIsVideoViewInit = false;
            mCourseCoverImg.setVisibility(View.VISIBLE); // 默认是隐藏封面图，所以这里显式打开
            mLookHandout.setVisibility(View.GONE);
            if (data != null) {
                // A missing passCount defaults to 1, so local records are deleted only when the
                // exam result explicitly reports 0 passes on a course scored by exam.
                int passedCount = data.getIntExtra("passCount", 1);
                if (passedCount == 0 && mCourseInfo.getStepToGetScore().equals("COURSE_EXAM")) {
                    //如果考试不通过，删除该课程本地的章节学习记录
                    ElsScoStudyRecordLocalDataSource.delElsScoStudyRecordsByCourseId(mCourseId);
                }
            }
            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false);
            }
        } else if (requestCode == 1001) {
            if (mCommentFragment != null) {
                mCommentFragment.refreshCommentList();
            }
        } else {

            // Any other result resets the player and also shows the bottom button, which the two
            // branches above leave alone.
            mVideoView.stopPlay();
            mIsVideoViewInit = false;
            mActionLayout.setVisibility(View.VISIBLE); // 显示底部按钮
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false);
            }
        }
    }

    @Override
    public void setHasVideoClicked(boolean hasVideoClicked) {
        mHasVideoClicked = hasVideoClicked;
    }

    @Override
    public void setHasAudioClicked(boolean hasAudioClicked) {
        mHasAudioClicked = hasAudioClicked;
    }

    @Override // 页面暂停时暂停播放并保存记录
    protected void onPause() {
        super.onPause();
        // Video is saved only if a video view was set up and is not flagged as clicked; audio is
        // paused and saved only while it is playing and not flagged.
        LanguageUtil.getInstance().setConfiguration();
        mIsVideoFinished = false;
        if (mIsVideoViewInit && !mHasVideoClicked) {
            pauseVideo(this, false);
        }
        if (mAudioPlayer != null && mAudioAnim != null && mAudioPlayer.isPlaying()
                && !mHasAudioClicked) {
            mAudioPlayer.pause();
            mAudioAnim.stop();
            pauseAudio();
        }
        // The current position is recorded whenever video is not flagged, even if no video ever
        // played.
        if (!mHasVideoClicked) {
            playCurrentPosition = mVideoView.getCurrentPosition();

        }
    }

    public int playCurrentPosition ;
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mLectureWebview != null) {
            // The web view is detached from its parent before removeAllViews and destroy, so the
            // destroyed view is no longer part of the layout.
            ViewParent viewParent = mLectureWebview.getParent();
            if (viewParent != null) {
                ViewGroup mParent = (ViewGroup) viewParent;
                mParent.removeView(mLectureWebview);
            }
            //清空view
            mLectureWebview.removeAllViews();
            //销毁view
            mLectureWebview.destroy();
        }

        // Stops and releases the video player, then stops the animation and releases the audio
        // player.
        mVideoView.stopPlay();
        mVideoView.release();

        if (mAudioAnim != null) {
            mAudioAnim.stop();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }

        mRootLayout.setFitsSystemWindows(false);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) { // 切换模式重新获取方向。
        super.onConfigurationChanged(newConfig);
        // Runs only when the activity handles orientation changes itself; portrait restores the
        // half-screen layout and landscape enters the full-screen layout, with mIsFullScreen
        // tracking which one is active for handleBack.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            mIsFullScreen = false;
            changeHalfScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            mIsFullScreen = true;
            initFullScreen(); // 设置头部不可操作
        }
    }

}
