/*
 * Builds the discover screen: it inflates one layout, shows or hides each feature tile according
 * to stored flags, the corporate code and released-function checks, and sends tile taps to the
 * matching activity or presenter call. A presenter made in initPresenter is asked for the
 * colleague-circle summary, the banner list and the top ranks, and the view methods below fill the
 * badge, avatar, banner pager and rank tiles. The banner pager runs a looping carousel whose first
 * and last pages act as wrap copies. A Handler moves it one page every three seconds, the
 * page-selected listener re-arms that timer, and onPause stops it.
 */
package com.galmetra.android.defaults.dis.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.adapter.DiscoverListAdapter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.presenter.DiscoverMainPresenter;
import com.galmetra.android.defaults.dis.view.DiscoverMainView;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.link.ui.LinkMainActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.res.adapter.DisBannerPagerAdapter;
import com.galmetra.android.defaults.res.ui.DisBannerBarFragment;
import com.galmetra.android.defaults.res.ui.EndlessActivity;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverMainFragment extends BaseMVPFragment<DiscoverMainPresenter> implements DiscoverMainView, View.OnClickListener {

    private DiscoverListAdapter mListAdapter;
    private RelativeLayout disCircleOfWorkmate;
    private RelativeLayout disLive;
    private RelativeLayout disEndlessRl;
    private RelativeLayout disOnlineRetroaction;
    private RelativeLayout disSee;
    private RelativeLayout disOfflineActivity;
    private RelativeLayout disGhfl;
    private Context mContext;
    /**
     * Wait in milliseconds between automatic banner page turns, used both for the first post and
     * for each re-post after a page is selected.
     */
    private static final long AUTOPLAY_DELAY = 3000L;
    /**
     * Message codes for mBannerScrollHandler; only UPDATE_PAGE moves the pager, and STOP_UPDATE is
     * returned from without any effect.
     */
    private static final int UPDATE_PAGE = 100;
    private static final int STOP_UPDATE = 200;
    private FragmentManager manager;
    private FragmentTransaction ft;
    private Fragment mFragment;
    private View mfragmentView;
    private String workmateFace;
    private RelativeLayout timeLightRelativeLayout;
    private LinearLayout link_discover;
    private ImageView dis_index_mobile_apps;

    private DisBannerPagerAdapter mBannerAdapter;
    private ViewPager mBannerViewPager;
    private RelativeLayout mBannerRl;
    private RelativeLayout mRlDisLeaderboard;
    private RelativeLayout mRlDisSuperScholar;
    private RelativeLayout mRlDisLombard;
    private LinearLayout mLlRankList;
    private boolean mIsShowing = true;
    /**
     * One dot view per real banner page, rebuilt by showExtensionPots and indexed by the value
     * getRealPosition returns.
     */
    private ImageView[] pots;
    /**
     * mIsBannerAutoPlay is never changed in this class, so mAllowBannerAutoPlay is decided only by
     * the banner count: it is true when showBannerBoard gets more than one entry.
     */
    private boolean mIsBannerAutoPlay = true;
    private boolean mAllowBannerAutoPlay = false;
    /**
     * Parallel lists filled by showRankListMessage, where index 0, 1 and 2 belong to the
     * leaderboard, super scholar and lombard tiles.
     */
    private List<String> rankListId = new ArrayList<>();
    private List<String> rankListName = new ArrayList<>();
    private LinearLayout rankStudy_layout;
    private LinearLayout rankActive_layout;
    private LinearLayout rankRich_layout;
    private TextView mTvDisLeaderboard;
    private TextView mTvDisSuperScholar;
    private TextView mTvDisLombard;
    private String rankType;
    public  static final String RANK_ACTIVE="RANK_ACTIVE";
    public static final String RANK_STUDY="RANK_STUDY";
    public  static final String RANK_RICH="RANK_RICH";
    /**
     * These two are not final, so the extra keys read by the rank list screen follow whatever
     * value they hold at click time.
     */
    public  static String RANKID="RANKID";
    public  static String RANKNAME="RANKNAME";

    public DiscoverMainFragment() {
    }

    public static DiscoverMainFragment newInstance() {
        DiscoverMainFragment fragment = new DiscoverMainFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = getFragmentManager();
    }

    @Override
    protected DiscoverMainPresenter initPresenter() {
        return new DiscoverMainPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views used by every later step hang off mfragmentView, so it must be set before any
        // of the three init calls below.
        mfragmentView = inflater.inflate(R.layout.discover_main_new, container, false);
        mContext = mfragmentView.getContext();
        // initData comes first so that mFragment is set before showWorkmateCircle hands it to
        // Glide.
        initData();
        initComponents();
        // loadData must follow initComponents, because it sets the visibility of mLlRankList and
        // the presenter replies it triggers use the banner and rank views found there.
        loadData();
        return mfragmentView;
    }

    private void initData() {
        mFragment = this;
        // onResume asks for the same data again, so the badge and avatar are refreshed each time
        // the fragment resumes or is shown.
        mPresenter.getWorkmateCircle();
    }

    private void loadData() {
        mPresenter.getDiscoveryInfos();
        // With ranking turned off the top-three request is not sent at all and the rank strip
        // stays GONE; with it on, showRankListMessageError can still hide the strip later.
        if (MainApplication.isShowRanking()) {
            mPresenter.getTopThreeRanksByType();
            mLlRankList.setVisibility(View.VISIBLE);
        } else {
            mLlRankList.setVisibility(View.GONE);
        }
    }

    private void initComponents() {

        mRlDisLeaderboard = mfragmentView.findViewById(R.id.rlDisLeaderboard);
        mRlDisSuperScholar = mfragmentView.findViewById(R.id.rlDisSuperScholar);
        mRlDisLombard = mfragmentView.findViewById(R.id.rlDisLombard);
        mLlRankList = mfragmentView.findViewById(R.id.llRankList);
        mRlDisLeaderboard.setOnClickListener(this);
        mRlDisSuperScholar.setOnClickListener(this);
        mRlDisLombard.setOnClickListener(this);
        // The lombard tile starts hidden, and no code in this class makes it visible again, so its
        // click case is reached only if the layout's visibility is changed somewhere else.
        mRlDisLombard.setVisibility(View.GONE);
        //讨论圈

        disCircleOfWorkmate = mfragmentView.findViewById(R.id.discover_work_of_workmate_layout);
        disOfflineActivity = mfragmentView.findViewById(R.id.discover_offline_activity_layout);
        dis_index_mobile_apps = mfragmentView.findViewById(R.id.dis_index_mobile_apps);
        disEndlessRl = mfragmentView.findViewById(R.id.discover_endless_activity_layout);

        mTvDisLeaderboard = mfragmentView.findViewById(R.id.tvDisLeaderboard);
        mTvDisSuperScholar = mfragmentView.findViewById(R.id.tvDisSuperScholar);
        mTvDisLombard = mfragmentView.findViewById(R.id.tvDisLombard);
        mBannerRl = mfragmentView.findViewById(R.id.dis_index_bar_pager_rl);
        dis_index_mobile_apps.setOnClickListener(this);

        // The stored flag defaults to false, so the tile stays hidden and gets no listener until
        // that flag has been saved as true.
        if (TbcSharedpreferences.get("is_show_endless", false)) {
            disEndlessRl.setVisibility(View.VISIBLE);
            disEndlessRl.setOnClickListener(this);
        } else {
            disEndlessRl.setVisibility(View.GONE);
        }

        mBannerViewPager = mfragmentView.findViewById(R.id.dis_index_bar_pager);


        //线下活动
        if ("fotonglobal".equals(MainApplication.getCorpCode()) || "globalfoton".equals(MainApplication.getCorpCode())) {
            disOfflineActivity.setVisibility(View.GONE);
        } else {
            disOfflineActivity.setVisibility(View.VISIBLE);
            disOfflineActivity.setOnClickListener(this);
        }

        //eLink
        link_discover = mfragmentView.findViewById(R.id.link_discover);
        // showLink needs link_discover, so the lookup above has to stay before this call.
        showLink(FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.LINK));
        // This listener is attached whichever branch ran above; a view set to GONE takes no taps,
        // so hiding is what keeps the tile inactive.
        disOfflineActivity.setOnClickListener(this);
        link_discover.setOnClickListener(this);

        //讨论圈
        if (WelcomeLocalDataSource.getEnabledColleague()) {
            disCircleOfWorkmate.setVisibility(View.VISIBLE);
            disCircleOfWorkmate.setOnClickListener(this);
        } else {
            disCircleOfWorkmate.setVisibility(View.GONE);
        }

        //SEE
        if (WelcomeLocalDataSource.getEnableAR()) {
            disSee = mfragmentView.findViewById(R.id.discover_see_layout);
            disSee.setVisibility(View.VISIBLE);
            disSee.setOnClickListener(this);
        } else {
            // The see tile gets its listener in both branches, and only its visibility differs.
            disSee = mfragmentView.findViewById(R.id.discover_see_layout);
            disSee.setVisibility(View.GONE);
            disSee.setOnClickListener(this);
        }


        //光华福利
        disGhfl = mfragmentView.findViewById(R.id.discover_guanghuafuli_layout);
        if (FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.TBC_COIN_WELFARE)) {
            disGhfl.setVisibility(View.VISIBLE);
            disGhfl.setOnClickListener(this);
        } else {
            disGhfl.setVisibility(View.GONE);
        }

        //直播
        if (FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.LIVE)) {
            // disLive is looked up only when the live function is released; otherwise the field
            // stays null, no listener is set and the view keeps the visibility given in the
            // layout.
            disLive = mfragmentView.findViewById(R.id.discover_live_layout);
            disLive.setVisibility(View.VISIBLE);
            disLive.setOnClickListener(this);
        }

        //微听力
        timeLightRelativeLayout = mfragmentView.findViewById(R.id.discover_time_light_layout);
        if (WelcomeLocalDataSource.getEnableMicroListen()) {
            timeLightRelativeLayout.setVisibility(View.VISIBLE);
            timeLightRelativeLayout.setOnClickListener(this);
        } else {
            timeLightRelativeLayout.setVisibility(View.GONE);
        }

        //每日推荐
        RelativeLayout meirituijian = mfragmentView.findViewById(R.id.discover_mrtj_layout);
        // The daily recommendation tile is always hidden, so its click handler below runs only if
        // something else makes the view visible.
        meirituijian.setVisibility(View.GONE);
        meirituijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CkEventColectionUtil().pushFindRecommendPoint();
                Intent i = new Intent(mContext, AppWebViewActivity.class);

                i.putExtra("url", "https://api.botbrain.ai/view/v2/YOUR_APP_ID/index");
                i.putExtra("title", ResourcesUtils.getString(R.string.dis_mrtj_title));
                i.putExtra(AppWebViewActivity.FROM, "android_discover");
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.discover_live_layout:  //直播

                new CkEventColectionUtil().pushFindLivePoint();
                startActivity(new Intent(mContext, LiveMainActivity.class));
                break;
            case R.id.discover_work_of_workmate_layout: //同事圈
                new CkEventColectionUtil().pushFindColleguePoint();
                intent = new Intent();
                intent.setClass(mContext, DisWorkCircleActivity.class);
                startActivity(intent);

                break;
            case R.id.discover_see_layout://SEE
                // Without camera permission a tap only starts the request with code 1; the see
                // screen opens on a later tap, once permission has been granted.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    new CkEventColectionUtil().pushFindARPoint();
                    intent = new Intent(mContext, SeeMainActivity.class);
                    intent.putExtra("enter_from", "FIND");
                    startActivity(intent);
                }
                break;
            case R.id.discover_guanghuafuli_layout:
                new CkEventColectionUtil().pushFindImallPoint();
                intent = new Intent(mContext, MeFunctionWebViewActivity.class);
                intent.putExtra("from", "FIND");
                startActivity(intent);
                break;
            case R.id.discover_offline_activity_layout:
                new CkEventColectionUtil().pushFindTamPoint();
                startActivity(new Intent(mContext, DisOfflineActivity.class));
                break;
            case R.id.discover_endless_activity_layout:
                new CkEventColectionUtil().pushFindSVMPoint();
                startActivity(new Intent(mContext, EndlessActivity.class));
                break;
            case R.id.link_discover:
                // The eLink screen needs API level 21 or higher; on older devices a toast is shown
                // and nothing is started.
                if (Build.VERSION.SDK_INT < 21) {
                    ActivityUtils.showShortToast(mContext, R.string.elink_not_support_5);
                } else {
                    //ELINK
                    new CkEventColectionUtil().pushFindLinkPoint();
                    startActivity(new Intent(mContext, LinkMainActivity.class));
                }
                break;
            case R.id.discover_time_light_layout: //微听力
                new CkEventColectionUtil().pushFindListenPoint();
                // This tap opens nothing itself; openXmly is the view method that launches the web
                // page once a URL is supplied.
                mPresenter.getXmlyUrl();
                break;
            case R.id.dis_index_mobile_apps://移动应用
                intent = new Intent(mContext, AppSquareActivity.class);
                intent.putExtra("isFromDis", true);
                startActivity(intent);
                break;
            // The rank id and name are sent only when the rank list holds an entry for the tile. The
            // extra key is the current value of rankType, which this class never assigns.
            case R.id.rlDisLeaderboard: //达人榜
                intent = new Intent(mContext, DisRankListActivity.class);
                intent.putExtra(rankType, RANK_ACTIVE);
                if (rankListId.size() > 0 && rankListName.size() > 0 && rankListId.get(0) != null && rankListName.get(0) != null) {
                    intent.putExtra(RANKID, rankListId.get(0));
                    intent.putExtra(RANKNAME, rankListName.get(0));
                }
                startActivity(intent);
                break;
            case R.id.rlDisSuperScholar://超级学霸
                intent = new Intent(mContext, DisRankListActivity.class);
                intent.putExtra(rankType, RANK_STUDY);
                if (rankListId.size() > 1 && rankListName.size() > 1 && rankListId.get(1) != null && rankListName.get(1) != null) {
                    intent.putExtra(RANKID, rankListId.get(1));
                    intent.putExtra(RANKNAME, rankListName.get(1));
                }
                startActivity(intent);
                break;
            case R.id.rlDisLombard:

                intent = new Intent(mContext, DisRankListActivity.class);
                intent.putExtra(rankType, RANK_RICH);
                if (rankListId.size() > 2 && rankListName.size() > 2 && rankListId.get(2) != null && rankListName.get(2) != null) {
                    intent.putExtra(RANKID, rankListId.get(2));
                    intent.putExtra(RANKNAME, rankListName.get(2));
                }
                startActivity(intent);
                break;


        }
    }

    //显示接口
    @Override
    public void showWorkmateCircle(WorkmateCircle mWorkmateCircle) {
        TextView disNewBadgeTv = mfragmentView.findViewById(R.id.dis_news_badge_tv);
        ImageView disNewRepublicFaceImg = mfragmentView.findViewById(R.id.dis_new_republic_face_img);
        // A null, empty or "0" count hides the badge; any other count is passed to
        // Integer.valueOf, so it has to be a decimal integer string.
        if (mWorkmateCircle.getCount() != null && !mWorkmateCircle.getCount().equals("") && !mWorkmateCircle.getCount().equals("0")) {
            // For example "150" is shown as "99+", while "42" is shown unchanged.
            if (Integer.valueOf(mWorkmateCircle.getCount()) > 99) {

                disNewBadgeTv.setVisibility(View.VISIBLE);
                disNewBadgeTv.setText("99+");
            } else {

                disNewBadgeTv.setVisibility(View.VISIBLE);
                disNewBadgeTv.setText(mWorkmateCircle.getCount());
            }

        } else {
            disNewBadgeTv.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(mWorkmateCircle.getFace())) {

            // The NO_FACE_URL marker shows the bundled default head image, while any other
            // non-blank value is loaded as a remote image.
            if ("NO_FACE_URL".equals(mWorkmateCircle.getFace())) {
                disNewRepublicFaceImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.user_head_img_default_cover).into(disNewRepublicFaceImg);
            } else {
                disNewRepublicFaceImg.setVisibility(View.VISIBLE);
                Glide.with(mFragment)
                        .asBitmap()
                        .load(mWorkmateCircle.getFace())
                        .apply(new RequestOptions().centerCrop())
                        .into(new BitmapImageViewTarget(disNewRepublicFaceImg) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The loaded bitmap is first set as usual and then replaced by a
                                // circular drawable of the same bitmap, so the avatar ends up
                                // round.
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mFragment.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                disNewRepublicFaceImg.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        } else {
            disNewRepublicFaceImg.setVisibility(View.GONE);
        }

    }

    @Override
    public void showDiscoverActList(List<ActInfo> activityTimeInfo) {
    }

    @Override
    public void showLink(Boolean released) {
        if (released) {
            link_discover.setVisibility(View.VISIBLE);
        } else {
            link_discover.setVisibility(View.GONE);
        }
    }

    /**
     * 显示轮播条
     */
    @Override
    public void showBannerBoard(List<PopularizeInfo> popularizeList) {
        // The banner container is made visible before the list size is checked, so an empty list
        // still shows the area, with no pages.
        mBannerRl.setVisibility(View.VISIBLE);
        mAllowBannerAutoPlay = mIsBannerAutoPlay && popularizeList.size() > 1;
        final List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < popularizeList.size(); i++) {
            PopularizeInfo popularizeInfo = popularizeList.get(i);
            String imageUrl = popularizeInfo.getFileUrl();
            //处理图片url
            if (StringUtils.isNotBlank(imageUrl)) {
                String subFileName3 = popularizeInfo.getSubFileName3();
                if (StringUtils.isNotEmpty(subFileName3)) {
                    // The file name is the text after the last slash, and String.replace swaps
                    // every occurrence of it, e.g. "a/b/p.jpg" with subFileName3 "p_s.jpg" becomes
                    // "a/b/p_s.jpg".
                    String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1, imageUrl.length());
                    imageUrl = imageUrl.replace(fileName, subFileName3);
                }
            }
            fragments.add(DisBannerBarFragment.newInstance(
                    popularizeInfo.getSourceType(),
                    popularizeInfo.getLinkTitle(),
                    imageUrl, popularizeInfo.getResourceId(),
                    popularizeInfo.getLinkUrl(), popularizeInfo.getPopularizeId()));

        }
        // Pages 0 and size-1 are handled as wrap copies, so the dots cover size-2 real pages; for
        // example 5 fragments give 3 dots, and a single fragment gives 1.
        showExtensionPots(fragments.size() == 1 ? 1 : fragments.size() - 2);
        FragmentManager fragmentManager = getChildFragmentManager();
        mBannerAdapter = new DisBannerPagerAdapter(fragmentManager, fragments);
        mBannerViewPager.setAdapter(mBannerAdapter);
        // The pager starts on page 1, the first real page, unless there is only one page.
        mBannerViewPager.setCurrentItem(fragments.size() == 1 ? 0 : 1);
        mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // getRealPosition turns the pager index into a dot index; with 5 pages, page 0
                // maps to dot 2, page 4 to dot 0 and page 2 to dot 1.
                changeExtensionPotsState(getRealPosition(fragments.size(), i));
                //处理自动切换页面消息
                if (mAllowBannerAutoPlay) {
                    // Any pending turn is dropped before the new one is posted, so a manual swipe
                    // restarts the three-second wait and only one UPDATE_PAGE is ever queued.
                    if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                        mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                    }
                    mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (fragments.size() > 1) {
                    if (i == ViewPager.SCROLL_STATE_IDLE) {
                        int currentItem = mBannerViewPager.getCurrentItem();
                        int itemCount = fragments.size();
                        // Once scrolling stops on a wrap copy, the pager jumps without animation
                        // to the real page it mirrors; with 5 pages, page 4 jumps to 1 and page 0
                        // jumps to 3.
                        if (currentItem == itemCount - 1) {
                            mBannerViewPager.setCurrentItem(1, false);
                        } else if (currentItem == 0) {
                            mBannerViewPager.setCurrentItem(itemCount - 2, false);
                        }
                    }
                }
            }
        });

        // Only the first turn is posted here; each later one is posted from onPageSelected after
        // the page changes.
        if (mAllowBannerAutoPlay) {
            startAutoPlayBanner();
        }
    }

    /**
     * Both lists are rebuilt on each call and get one entry per rank; a blank name is stored as
     * null, so the two lists stay in step and onClick can read both lists by the same index.
     */
    @Override
    public void showRankListMessage(List<RankList> rankList) {

        rankListId.clear();
        rankListName.clear();
        for (int i = 0; i < rankList.size(); i++) {
            rankListId.add(rankList.get(i).getRankId());
            String status = rankList.get(i).getRankStatus();
            // Only the first three ranks label tiles, and only when both id and name are non-null;
            // a missing name leaves the tile's old text in place.
            if (i == 0 && rankList.get(i).getRankId() != null && rankList.get(i).getRankName() != null) {
                mTvDisLeaderboard.setText(rankList.get(i).getRankName());
            } else if (i == 1 && rankList.get(i).getRankId() != null && rankList.get(i).getRankName() != null) {
                mTvDisSuperScholar.setText(rankList.get(i).getRankName());
            } else if (i == 2 && rankList.get(i).getRankId() != null && rankList.get(i).getRankName() != null) {
                mTvDisLombard.setText(rankList.get(i).getRankName());
            }

            // Any rank marked UNDER_CONSTRUCTION hides its tile. Every index from 2 upward hides
            // the Lombard tile. A null status hides nothing.
            if ("UNDER_CONSTRUCTION".equals(status)) {
                if (i == 0) {
                    mRlDisLeaderboard.setVisibility(View.GONE);
                } else if (i == 1) {
                    mRlDisSuperScholar.setVisibility(View.GONE);
                } else {
                    mRlDisLombard.setVisibility(View.GONE);
                }
            }
            // A blank name is stored as null, which the click cases check before adding the rank
            // id and name extras.
            if (StringUtils.isNotBlank(rankList.get(i).getRankName())) {
                rankListName.add(rankList.get(i).getRankName());
            } else {
                rankListName.add(null);
            }
        }
    }

    @Override
    public void showRankListMessageError(AppErrorInfo error) {
        // A failed rank request hides the whole rank strip, including tiles that were shown
        // before.
        mLlRankList.setVisibility(View.GONE);
    }

    @Override
    public void openXmly(String url) {
        Intent intent = new Intent(mContext, AppWebViewActivity.class);
        String title = ResourcesUtils.getString(R.string.qtk_index_title);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);

    }

    /**
     * Runs on the thread whose Looper was current when the fragment was constructed, which is the
     * thread that also moves the pager.
     */
    Handler mBannerScrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            // STOP_UPDATE is only returned from; the real pause comes from pauseAutoPlay taking
            // pending UPDATE_PAGE messages out of the queue.
            if (STOP_UPDATE == msg.what) {
                return;
            }
            if (UPDATE_PAGE == msg.what) {
                if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                    mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                }
                // Moving to the next page fires onPageSelected, which posts the following turn, so
                // the handler and the listener together make the autoplay loop.
                mBannerViewPager.setCurrentItem(mBannerViewPager.getCurrentItem() + 1);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posts without removing a pending turn first, so a call while one is already queued leaves
     * two turns in the queue.
     */
    private void startAutoPlayBanner() {
        mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
    }

    /**
     * Removing the queued UPDATE_PAGE is what stops the carousel; the STOP_UPDATE sent afterwards
     * has no effect.
     */
    private void pauseAutoPlay() {
        if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
            mBannerScrollHandler.removeMessages(UPDATE_PAGE);
        }
        mBannerScrollHandler.sendEmptyMessage(STOP_UPDATE);
    }

    private void changeExtensionPotsState(int position) {
        if (pots != null) {
            for (int i = 0; i < pots.length; i++) {
                // The selected dot is marked on each pass, and every other dot is reset, so
                // exactly one dot shows as selected when the loop ends.
                pots[position].setBackgroundResource(R.drawable.banner_selected);
                if (position != i) {
                    pots[i].setBackgroundResource(R.drawable.banner_normal);
                }
            }
        }
    }

    private void showExtensionPots(int count) {
        LinearLayout potGroup = mfragmentView.findViewById(R.id.dis_extend_bar_sliding_pot_layout);
        potGroup.removeAllViews();
        ImageView imageView;
        // The old dots are removed above and the array is replaced, so calling this again for a
        // new banner list leaves no stale dots.
        pots = new ImageView[count];
        for (int i = 0; i < count; i++) {
            imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 15 is in pixels, not dp, and gives the space to the left of each dot.
            layoutParams.setMargins(15, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(R.drawable.banner_normal);
            potGroup.addView(imageView);
            pots[i] = imageView;
        }
        // Dot 0 starts selected, which matches the pager starting on page 1, the first real page;
        // a count of 0 leaves the array empty for this line to index.
        pots[0].setBackgroundResource(R.drawable.banner_selected);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mIsShowing = false;
            // onPause and onResume are called by hand because hiding or showing a fragment does
            // not trigger them, and this is how autoplay stops and the colleague circle reloads.
            onPause();
        } else {
            mIsShowing = true;
            onResume();
            // onResume does not restart autoplay, so the carousel is restarted here when the
            // fragment is shown again.
            if (mAllowBannerAutoPlay) {
                startAutoPlayBanner();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAllowBannerAutoPlay) {
            pauseAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the request from initData, so the badge count and avatar are current whenever
        // the fragment comes back.
        mPresenter.getWorkmateCircle();
    }

    /**
     * Maps a pager index to a dot index, with page 0 as a copy of the last real page and the last
     * page as a copy of the first; for example with 6 pages, 0 gives 3, 5 gives 0 and 3 gives 2.
     */
    private int getRealPosition(int allItemCount, int currentPosition) {
        if (currentPosition == 0) {
            return allItemCount - 3;
        } else if (currentPosition == allItemCount - 1) {
            return 0;
        }
        return currentPosition - 1;
    }

}
