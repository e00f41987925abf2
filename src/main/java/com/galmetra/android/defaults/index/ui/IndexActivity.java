/*
 * The main tabbed screen shown after login. If no current user is stored, it sends the user to the
 * login screen and closes itself; otherwise it reads push-navigation extras, builds five tab
 * fragments driven by a radio group, and starts presenter requests. The presenter reports back
 * through the IndexView callbacks: version checks open update dialogs, and ad info opens an ad
 * popup. The popup and the update dialog share needShowAdPop and mAdWindowInfo, so an ad that
 * arrives while the dialog is showing waits until the dialog closes. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.galmetra.android.defaults.index.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.billy.cc.core.component.CC;
import com.gyf.barlibrary.ImmersionBar;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.ck.service.CkJobIntentService;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.index.view.IndexView;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.task.ui.TaskIndexFragment;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.weiget.IndexAdPop;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.base.EventUserOfflineReLogin;
import com.galmetra.lib.base.utils.FastClickUtil;

import java.util.Date;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 首页页面
 * </p>
 *
 */
public class IndexActivity extends BaseMVPActivity<IndexPresenter> implements IndexView,
    HomeFragment.StatusBarSet {
  @BindView(R.id.index_daily_radio_btn)
  RadioButton mIndexDailyRadioBtn;

  @BindView(R.id.index_task_radio_btn)
  RadioButton mIndexTaskRadioBtn;

  @BindView(R.id.index_study_radio_btn)
  RadioButton mIndexStudyRadioBtn;

  @BindView(R.id.index_coop_radio_btn)
  RadioButton mIndexCoopRadioBtn;

  @BindView(R.id.index_me_radio_btn)
  RadioButton mIndexMeRadioBtn;

  @BindView(R.id.index_tab_radio_group)
  RadioGroup mIndexTabRadioGroup;

  @BindView(R.id.rlIndexBadgeHomeFragment)
  RelativeLayout mRlIndexBadgeHomeFragment;

  @BindView(R.id.index_dis_badge_small)
  ImageView mIndexDisBadgeSmall;

  @BindView(R.id.index_dis_badge)
  TextView mIndexDisBadge;

  /**
   * Tab fragments in radio-button order: 0 home, 1 task, 2 resources, 3 discover, 4 mine. Both
   * changeFragment and loadMultipleRootFragment index into this array.
   */
  SupportFragment[] fragments;

  /**
   * Preference key prefixes; the current user id is appended so each user keeps a separate ad
   * record and last-shown time.
   */
  private static String POPULARIZEID = "popularizeid";
  private static String SHOWTIME = "showtime";
  /**
   * Whether the home tab is hidden; showHomeFragment overwrites it before any tab is loaded.
   */
  private boolean hideFragfment = true;
  /**
   * Holds the last update dialog built; showAdPopUpInfo checks it to decide whether to defer the
   * ad.
   */
  private TbcDialog dialog = null;
  private IndexAdPop mIndexAdPop;
  private AdWindowInfo mAdWindowInfo = null;
  /**
   * Set when an ad arrives while the update dialog is visible; the optional update dialog's
   * listeners read it to replay the ad.
   */
  private boolean needShowAdPop = false;
  private String userHideHomeDate = null;
  private Long homePageModifyTime = null;

  private String navigateType;
  private String navigateValue;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.index_activity);
    ImmersionBar.with(this).init();

    // Registered before the login check, so onDestroy's unregister also matches when the activity
    // finishes early.
    EventBus.getDefault().register(this);

    userInfoJson = TbcSharedpreferences.get("CURRENTUSER", "");
    // No stored user: go to login and finish without building tabs or starting requests.
    if (StringUtils.isBlank(userInfoJson)) {
      Intent intent = new Intent(this, LoginActivity.class);
      startActivity(intent);
      finish();
    } else {
      // Order matters: loadData ends in showHomeFragment, which clicks radio buttons and loads the
      // fragments array built by initComponents.
      initData();
      initComponents();
      loadData();
      navigateActivityByPush();
    }
  }

  /**
   * Set only in onCreate; onResume uses it to redirect to login again when the activity resumes
   * without a stored user.
   */
  String userInfoJson;

  @Override
  protected void onResume() {
    super.onResume();
    if (StringUtils.isBlank(userInfoJson)) {
      Intent intent = new Intent(this, LoginActivity.class);
      startActivity(intent);
      return;
    }
    // A deep-link URI carries the share target after its first '='. For example, "a?u=abc" yields
    // "abc". With no '=', indexOf returns -1, so the whole string is used.
    Uri data = getIntent().getData();
    if (data != null) {
      String shareUrl = String.valueOf(data);
      shareUrl = shareUrl.substring(shareUrl.indexOf("=") + 1);
      Intent intent = new Intent(IndexActivity.this, ShareWebViewActivity.class);
      intent.putExtra("shareUrl", shareUrl);
      intent.putExtra("title", ShareUtil.getTitle(shareUrl));
      startActivity(intent);
      // Clearing the data stops the same share page from reopening on every later resume.
      getIntent().setData(null);
    }
  }

  @Override
  protected IndexPresenter initPresenter() {
    return new IndexPresenter(this);
  }

  private void initData() {
    Intent intent = getIntent();
    // Push-navigation extras used by navigateActivityByPush; they are also written to preferences
    // under the same keys.
    navigateType = intent.getStringExtra("messageType");
    navigateValue = intent.getStringExtra("messageValue");
    // Set when this screen is opened from settings; loadData then skips the ad popup request.
    FromMeSetting = intent.getBooleanExtra("FromMeSetting", false);

    if (StringUtils.isEmpty(navigateType)) {
      TbcSharedpreferences.get("messageType", "");
    }
    if (StringUtils.isEmpty(navigateValue)) {
      TbcSharedpreferences.get("messageValue", "");
    }

    TbcSharedpreferences.save("messageValue", navigateValue);
    TbcSharedpreferences.save("messageType", navigateType);
    mPresenter.isShowEndless();
  }

  private void changeFragment(int position) {
    showHideFragment(fragments[position]);
    // The home tab draws under a transparent status bar with light text, while every other tab
    // uses a white bar with dark text that fits system windows.
    boolean isHomeFragment = position == 0;
    ImmersionBar.with(this).fitsSystemWindows(!isHomeFragment)
        .statusBarColor(isHomeFragment ? R.color.transparent : R.color.white)
        .statusBarDarkFont(!isHomeFragment, 0.2f).init();
    // Records a tab event for tabs 1 to 4; selecting the home tab records nothing.
    switch (position) {
      case 1:
        new CkEventColectionUtil().pushTastFragmentTab();
        break;
      case 2:
        new CkEventColectionUtil().pushResFragmentTab();
        break;
      case 3:
        new CkEventColectionUtil().pushFindFragmentTab();
        break;
      case 4:
        new CkEventColectionUtil().pushMyFragmentTab();
        break;
    }
  }

  public void showHomeFragment(CloudSetting cloudSetting) {
    userHideHomeDate = TbcSharedpreferences.get("user_hide_home_date", "");
    homePageModifyTime = cloudSetting.getHomePageModifyTime();
    // Decides the home tab's visibility. With no cloud modify time, the stored flag is used
    // (default true). If the user hid home after the cloud change, the stored flag wins: a modify
    // time of 1000 against a hide date of 2000 gives a negative difference. Otherwise the cloud
    // value is adopted and persisted. A non-numeric stored date makes Long.valueOf throw.
    if (homePageModifyTime == null) {
      hideFragfment = TbcSharedpreferences.get("hide_home_fragment", true);
    } else if (StringUtils.isNotEmpty(userHideHomeDate)
        && (homePageModifyTime - Long.valueOf(userHideHomeDate)) < 0) {
      hideFragfment = TbcSharedpreferences.get("hide_home_fragment", true);
    } else {
      hideFragfment = cloudSetting.getHideHomePage();
      TbcSharedpreferences.save("hide_home_fragment", hideFragfment);
    }
    if (hideFragfment) {
      mIndexDailyRadioBtn.setVisibility(View.GONE);
      // performClick checks the button, which fires the radio listener and so runs changeFragment
      // for the first visible tab. The matching index 1 or 0 is passed as the initial root
      // fragment.
      mIndexTaskRadioBtn.performClick();
      loadMultipleRootFragment(R.id.index_tabs_container, 1, fragments);
    } else {
      mIndexDailyRadioBtn.setVisibility(View.VISIBLE);
      mIndexDailyRadioBtn.performClick();
      loadMultipleRootFragment(R.id.index_tabs_container, 0, fragments);
    }
  }

  private void initComponents() {
    // The task and mine fragments come from CC component calls. The task call passes a locally
    // created TaskIndexFragment as its fallback, while the mine call has no local fallback.
    fragments =
        new SupportFragment[] {
            HomeFragment.newInstance(),
            (SupportFragment) CC.obtainBuilder("biz_task").setActionName("task_new_instance_task_index_fragment")
                .build().call().getDataItemWithNoKey(TaskIndexFragment.newInstance()),
            ResIndexFragment.newInstance(),
            DiscoverMainFragment.newInstance(),
            (SupportFragment) CC.obtainBuilder("biz_mine").setActionName("mine_new_instance_mine_index_fragment")
                .build().call().getDataItemWithNoKey()};
    // Maps each radio id to its index in fragments; a new tab needs both a new array entry and a
    // new branch here.
    mIndexTabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.index_daily_radio_btn) {
          changeFragment(0);
        } else if (checkedId == R.id.index_task_radio_btn) {
          changeFragment(1);
        } else if (checkedId == R.id.index_study_radio_btn) {
          changeFragment(2);
        } else if (checkedId == R.id.index_coop_radio_btn) {
          changeFragment(3);
        } else if (checkedId == R.id.index_me_radio_btn) {
          changeFragment(4);
        }
      }
    });
  }

  @Override
  public void showCheckIsZoDZCorpSuccess(Boolean checkIsZoDzCorp) {
    // The corporate check result is stored application-wide on MainApplication, not on this
    // screen.
    MainApplication.setIsZoDZCorp(checkIsZoDzCorp);
  }

  @Override
  public void showGetWaterMark(Boolean EnableWaterMark) {
    MainApplication.setIsOpenWaterMark(EnableWaterMark);
  }

  @Override
  public void showAdPopUpInfo(final AdWindowInfo mAdWindowInfo) {
    this.mAdWindowInfo = mAdWindowInfo;
    if (mIndexAdPop == null) {
      if (dialog != null && dialog.isShowing()) {
        needShowAdPop = true;
      } else {
        showAdPop(this.mAdWindowInfo);
      }
    }
  }

  /**
   * The ad identity is resourceId + storeFileId + linkUrl, stored per user. A new identity resets
   * the read flag and shows the popup at once. The same identity is shown again only when the read
   * flag is false and over a day has passed since the last show. Both show paths record the
   * identity and the current time in milliseconds.
   */
  public void showAdPop(AdWindowInfo mAdWindowInfo) {
    Long showTime = new Date().getTime();
    String tempPopularizeid = TbcSharedpreferences.get(POPULARIZEID + MainApplication.getUserId_2(), "");
    boolean isRead = TbcSharedpreferences.get("show_index_ad_pop" + MainApplication.getUserId_2(), false);
    if (tempPopularizeid.compareTo(mAdWindowInfo.getResourceId() + mAdWindowInfo.getStoreFileId() + mAdWindowInfo.getLinkUrl()) != 0) {
      TbcSharedpreferences.save("show_index_ad_pop" + MainApplication.getUserId_2(), false);
      mIndexAdPop =
          new IndexAdPop(IndexActivity.this, mAdWindowInfo.getPopularizeId(), mAdWindowInfo.getResourceId(),
              mAdWindowInfo.getFileUrl(), mAdWindowInfo.getSourceType(),
              mAdWindowInfo.getLinkTitle(), mAdWindowInfo.getLinkUrl());
      mIndexAdPop.showPopupWindow();
      TbcSharedpreferences.save(POPULARIZEID + MainApplication.getUserId_2(), mAdWindowInfo.getResourceId() + mAdWindowInfo.getStoreFileId() + mAdWindowInfo.getLinkUrl());
      TbcSharedpreferences.save(SHOWTIME + MainApplication.getUserId_2(), String.valueOf(showTime));
    } else if (!isRead && over1Day()) {
      mIndexAdPop =
          new IndexAdPop(IndexActivity.this, mAdWindowInfo.getPopularizeId(),
              mAdWindowInfo.getResourceId(), mAdWindowInfo.getFileUrl(),
              mAdWindowInfo.getSourceType(), mAdWindowInfo.getLinkTitle(),
              mAdWindowInfo.getLinkUrl());
      mIndexAdPop.showPopupWindow();
      TbcSharedpreferences.save(POPULARIZEID + MainApplication.getUserId_2(), mAdWindowInfo.getResourceId() + mAdWindowInfo.getStoreFileId() + mAdWindowInfo.getLinkUrl());
      TbcSharedpreferences.save(SHOWTIME + MainApplication.getUserId_2(), String.valueOf(showTime));
    }
  }

  /**
   * 24*60*60*1000 = 86,400,000 ms, which fits in int arithmetic. With no stored time this returns
   * false, so a repeat show needs an earlier recorded show.
   */
  public boolean over1Day() {
    //弹窗一天后再次弹出
    String time = TbcSharedpreferences.get(SHOWTIME + MainApplication.getUserId_2(), "");
    Long nowTime = new Date().getTime();
    return StringUtils.isNotEmpty(time) && (nowTime - Long.valueOf(time)) > 24 * 60 * 60 * 1000;
  }

  private void navigateActivityByPush() {
    // Only three push types navigate anywhere: a custom link opens a web page, an activity publish
    // opens the activity app, and a material publish opens a chat. Any other type does nothing.
    if (StringUtils.isNotEmpty(navigateType)) {
      switch (navigateType) {
        case "custom_link":
          // The "push" argument tags the link as coming from a push, both here and in the
          // openDefaultApp call below.
          String formatLink = LinkUtil.getFormatLink(navigateValue, "push");
          Intent intent = new Intent(this, AppWebViewActivity.class);
          intent.putExtra("url", formatLink);
          startActivity(intent);
          break;
        case "PUBLISH_ACTIVITY":
          MobileAppUtil.openDefaultApp(this, "tam_activity_manage",
              MobileAppUtil.getAppDefaultName("tam_activity_manage", null), "push");
          break;
        case "PUBLISH_MATERIAL":
          TamUtil.navigateToChatActivity(this, navigateValue, "", "", "", "", false);
          break;
        default:
          break;
      }
    }
  }

  private void loadData() {
    mPresenter.getAppLatestVersionInfo(this);
    // The ad popup is requested only when not arriving from settings.
    if (!FromMeSetting) {
      mPresenter.getAdListPopUpInfo();
    }
    CkJobIntentService.enqueueWork(this, CkJobIntentService.class, 123,
        new Intent(this, CkJobIntentService.class));
    mPresenter.checkIsZoDZCorp();
    mPresenter.getEnableWaterMark();
    //homeFragment
    showHomeFragment(WelcomeLocalDataSource.getCloudSetting());
  }

  @Override
  public void showForceUpdateDialog(final AppVersion appVersion) {
    String appTheLastVersion = ResourcesUtils.getString(R.string.app_the_last_version);
    String appVersionString = appVersion.getVersion();
    String appVersionUpdateContent = ResourcesUtils.getString(R.string.app_version_update_content);
    String appVersionContent = appVersion.getReleaseNotes();
    // The forced update has a single update button and cannot be cancelled, so the user can only
    // start the download. No cancel or dismiss listener is attached here, so needShowAdPop is not
    // replayed from this dialog.
    dialog = new TbcDialog.Builder().context(IndexActivity.this)
        .setTitle(R.string.app_version_update)
        .setContent(
            appTheLastVersion + appVersionString + "\n" + appVersionUpdateContent + "\n"
                + appVersionContent)
        .setShadow(true).setBtnList(new int[]{R.string.app_update})
        .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
          @Override
          public void itemSelected(String clickType, int which, Dialog dialog) {
            ActivityUtils.downloadFile(IndexActivity.this, appVersion.getUrl());
            dialog.dismiss();
          }
        }).build();
    dialog.setCancelable(false);
    dialog.show();
  }

  @Override
  public void showUnforcedUpdateDialog(final AppVersion appVersion) {
    String appTheLastVersion = ResourcesUtils.getString(R.string.app_the_last_version);
    String appVersionString = appVersion.getVersion();
    String appVersionUpdateContent = ResourcesUtils.getString(R.string.app_version_update_content);
    String appVersionContent = appVersion.getReleaseNotes();
    dialog = new TbcDialog.Builder().context(IndexActivity.this)
        .setTitle(R.string.app_version_update)
        .setContent(
            appTheLastVersion + appVersionString + "\n" + appVersionUpdateContent + "\n"
                + appVersionContent)
        .setShadow(true).setBtnList(new int[]{R.string.cancel, R.string.app_update})
        .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
          @Override
          public void itemSelected(String clickType, int which, Dialog dialog) {
            // which is the index in the button list, so 1 is the update button and 0 is cancel.
            if (which == 1) {
              ActivityUtils.downloadFile(IndexActivity.this, appVersion.getUrl());
            }
            dialog.dismiss();
          }
        }).build();
    dialog.show();
    // An Android cancel also dismisses the dialog, and the cancel listener runs first. Clearing
    // needShowAdPop here stops the dismiss listener from showing the ad a second time.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        if (needShowAdPop) {
          if (mAdWindowInfo != null) {
            showAdPop(mAdWindowInfo);
            needShowAdPop = false;
          }
        }
      }
    });
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        // A plain dismiss, after either button, shows the deferred ad without clearing the flag.
        if (needShowAdPop) {
          if (mAdWindowInfo != null) {
            showAdPop(mAdWindowInfo);
          }
        }
      }
    });
  }

  private boolean FromMeSetting = false;

  /**
   * Runs on the main thread. FastClickUtil drops events that arrive in quick succession, so
   * repeated offline notices open the login component once.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventUserOfflineReLogin(EventUserOfflineReLogin eventUserOfflineReLogin) {
    if (FastClickUtil.isFastClick()) {
      return;
    }
    CC.obtainBuilder("child_provide").setActionName("child_intent_login_provide").setContext(mContext)
        .build().call();
  }

  @Override
  public void onBackPressedSupport() {
    // Back does not leave directly; an exit confirmation dialog is shown instead.
    AppExitDialogUtil.showExitDialog(this);
  }

  @Override
  public void setStatusBarWithScroll(int alpha, int red, int green, int blue) {
    ImmersionBar.with(this).statusBarColorInt(Color.argb(alpha, red, green, blue)).init();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Paired with the register call in onCreate and with ImmersionBar's init, so this activity is
    // not kept as an event subscriber after it is destroyed.
    EventBus.getDefault().unregister(this);
    ImmersionBar.with(this).destroy();
  }
}
