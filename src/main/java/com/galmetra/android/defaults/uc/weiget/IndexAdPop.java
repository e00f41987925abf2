/*
 * Shows a centered popup with an ad image, a close icon and a checkbox whose state is saved per
 * user. Tapping the image picks a screen from sourceType, starts it and then dismisses the popup.
 * The seven-argument constructor stores the ad fields and then calls init, which binds the holder
 * and wires all listeners. The one-argument constructor does neither, so that popup has no holder
 * and no click handling. The listeners read the fields stored at construction, and mContext is
 * used to build every intent.
 */
package com.galmetra.android.defaults.uc.weiget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * 首页广告弹框
 * */
public class IndexAdPop extends BasePopupWindow{
    /**
     * Set only in init, so it stays null when the one-argument constructor is used.
     */
    private ViewHolder holder;
    private String  popularizeid ;
    private String  resourceId;
    private String  imgUrl;
    /**
     * Selects the click branch; linkUrl is read only for LINK and POPULARIZE_SDGH, while
     * resourceId serves the other types.
     */
    private String  sourceType;
    private String  linkTitle;
    private String  linkUrl;
    /**
     * Set only by the seven-argument constructor; the non-corp COURSE branch casts it to Activity,
     * so there it must be an Activity.
     */
    private Context mContext;
    @Override
    public View onCreateContentView()
    {
        return createPopupById(R.layout.index_ad_pop);
    }
    @Override
    protected Animation onCreateShowAnimation()
    {
        // true scales the popup in on show; false scales it out on dismiss.
        return getDefaultScaleAnimation(true);
    }
    @Override
    protected Animation onCreateDismissAnimation()
    {
        return getDefaultScaleAnimation(false);
    }
    /**
     * Stores no ad data and calls no init, so nothing is loaded or wired.
     */
    public IndexAdPop(Context context)
    {
        super(context);
    }

    public IndexAdPop(Context mContext,final String popularizeid  ,final String  resourceId,
                      final String  imgUrl,final String  sourceType,final String  linkTitle,final String  linkUrl)
    {
        super(mContext);
        this.mContext =mContext;
        this.popularizeid =popularizeid;
        this.resourceId =resourceId;
        this.imgUrl =imgUrl;
        this.sourceType =sourceType;
        this.linkTitle =linkTitle;
        this.linkUrl =linkUrl;
        setPopupGravity(Gravity.CENTER);
        // Must follow the field assignments, because init loads imgUrl and its listeners read the
        // other fields.
        init();
    }

    private void init()
    {
        // getContentView returns the index_ad_pop layout made by onCreateContentView, which holds
        // all three bound views.
        holder = new ViewHolder(getContentView());
        // Loads imgUrl into the image, passing the white color and the mc_dp_300, mc_dp_400 and
        // mc_dp_6 dimensions.
        ImageLoader.setRoundCornerCoverImage(
                holder.mIndexAdPopImg, imgUrl, R.color.white,
                ResourcesUtils.getDimen(R.dimen.mc_dp_300),
                ResourcesUtils.getDimen(R.dimen.mc_dp_400),
                ResourcesUtils.getDimen(R.dimen.mc_dp_6));
        holder.mIndexAdPopImgCannel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        if (holder.mIndexAdPopCheck != null) {
            // The key is this constant followed by the user id, so each user keeps a separate
            // flag; user id "42" gives "show_index_ad_pop42", and an absent key reads as
            // unchecked.
            final String SHOW_INDEX_AD_POP = "show_index_ad_pop";
            boolean mIndexAdPopCheckStatus = TbcSharedpreferences.
                    get(SHOW_INDEX_AD_POP + MainApplication.getUserId_2(), false);
            holder.mIndexAdPopCheck.setChecked(mIndexAdPopCheckStatus);
            holder.mIndexAdPopCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Each toggle is saved at once under the same per-user key read above.
                    TbcSharedpreferences.save(SHOW_INDEX_AD_POP + MainApplication.getUserId_2(),
                            isChecked);
                }
            });
        }

        holder.mIndexAdPopImg.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {

                // Branches are tried in order; a sourceType matching none of them navigates
                // nowhere and only dismisses.
                if (TextUtils.equals("LINK", sourceType) || TextUtils
                        .equals("POPULARIZE_SDGH", sourceType)) {
                    // linkUrl must be non-null here or contains throws. For example,
                    // ".../imall/goodsDetail.do?id=1" opens MeFunctionWebViewActivity, while
                    // ".../imall/index.do" falls to AppWebViewActivity; both tag the link with
                    // "android_banner".
                    if (linkUrl.contains("/imall/")
                            && (linkUrl.contains("/mobileCategory.do") || linkUrl
                            .contains("/goodsDetail.do"))) {
                        Intent tpIntent = new Intent(mContext,
                                MeFunctionWebViewActivity.class);
                        tpIntent.putExtra("url",
                                LinkUtil.getFormatLink(linkUrl, "android_banner"));
                        tpIntent.putExtra("title", linkTitle);
                        ActivityUtils.startActivity(tpIntent);
                    } else
                    {
                        Intent tpIntent = new Intent(mContext, AppWebViewActivity.class);
                        tpIntent.putExtra("url",
                                LinkUtil.getFormatLink(linkUrl, "android_banner"));
                        tpIntent.putExtra("title", linkTitle);
                        ActivityUtils.startActivity(tpIntent);
                    }
                }
                else if (TextUtils.equals("COURSE", sourceType))
                {   // 课程主页
                    // The corp flag chooses between a web course page in ElsMainActivity and a
                    // native check that decides whether the course can load.
                    if (MainApplication.isIsZoDZCorp()) {
                        ElsCourseInfo elsCourseInfo = new ElsCourseInfo();
                        elsCourseInfo.setId(resourceId);
                        Intent intent = new Intent(mContext, ElsMainActivity.class);
                        intent.putExtra("title",
                                MobileAppUtil.getAppDefaultName("up_my_course", null));
                        intent.putExtra("url",
                                LinkUtil.getFormatLink(
                                        MobileAppUtil.getModelDetailLink( "up_my_course",
                                                resourceId),
                                        "android_banner"));
                        // Passes a course info carrying only the resource id, plus a HomeBanner
                        // origin marker.
                        intent.putExtra("ELS", elsCourseInfo);
                        intent.putExtra(ElsMainActivity.FROM, "HomeBanner");
                        ActivityUtils.startActivity(intent);
                    } else {
                        // Casts mContext to Activity, so a non-Activity context throws
                        // ClassCastException here.
                        ElsNativeUtil.checkUserCanLoadCourse(resourceId, (Activity) mContext);
                    }
                }
                else if (TextUtils.equals("ACTIVITY", sourceType))
                {  // 培训项目
                    Intent intent = new Intent();
                    intent.putExtra("activityId", resourceId);
                    // Starts the activity detail screen with the authority and extension flags
                    // both set to true.
                    intent.putExtra("need_authority", true);
                    intent.putExtra("is_extension", true);
                    intent.setClass(mContext, TamActivityDetailActivity.class);
                    ActivityUtils.startActivity(intent);
                } else if (TextUtils.equals("MICRO_COURSE", sourceType)
                        || TextUtils.equals("MICRO_WEBSITE", sourceType))
                {  //微门户,微课程
                    Intent intent = new Intent(mContext, AppWebViewActivity.class);
                    // The link comes from the source type and resource id alone; the two other
                    // arguments are null.
                    String url = TamUtil.getMircoActivityLink(sourceType, null,
                            resourceId, null);
                    intent.putExtra("url",
                            LinkUtil.getFormatLink(url, "android_banner"));
                    ActivityUtils.startActivity(intent);
                } else if (TextUtils.equals("SUBJECT", sourceType))
                {  // 专题
                    Intent intent = new Intent(mContext, ElsMainActivity.class);
                    intent.putExtra("title",
                            MobileAppUtil.getAppDefaultName("els_subject_manage", null));
                    intent.putExtra("url", LinkUtil.getFormatLink(
                            MobileAppUtil.getModelDetailLink("els_subject_manage", resourceId),
                            "android_banner"));
                    ActivityUtils.startActivity(intent);
                } else if (TextUtils.equals("SURVEY", sourceType) ||
                        TextUtils.equals("EXAM", sourceType))
                {   //考试计划任务,问卷任务调查，
                    // Survey and exam share one helper that receives the type, the resource id,
                    // the banner tag and linkTitle.
                    TaskUtil.navigateToTaskDetail(sourceType, resourceId, "android_banner",linkTitle,mContext);
                } else if (TextUtils.equals("RACE", sourceType))
                {  //赛事

                    // Built by plain concatenation of protocol, host, race path and query
                    // parameters for session, mobile type, app version and race id, plus the
                    // language suffix; no value is URL-encoded here.
                    final String raceurl = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host
                            + GlobalH5UrlDefine.raceDetailUrl + "?eln_session_id="
                            + MainApplication.getSessionId() + "&mobileType=android"
                            + "&cloud_version=" + AppInfoUtil.getVersionName()
                            + "&raceId=" + resourceId
                            + MeUtil.appendLanguageCookie();
                    Intent intent = new Intent();
                    intent.setClass(mContext, RaceWebViewActivity.class);
                    intent.putExtra("url",raceurl);
                    ActivityUtils.startActivity(intent);
                }
                // Runs after every branch, including unmatched types, so any tap on the image
                // closes the popup.
                dismiss();
            }
        });
    }
    /**
     * The fields are package-private so the binding class in this package can assign and clear
     * them.
     */
    static class ViewHolder {
        @BindView(R.id.mIndexAdPopImg) ImageView mIndexAdPopImg;
        @BindView(R.id.mIndexAdPopImgCannel) ImageView mIndexAdPopImgCannel;
        @BindView(R.id.mIndexAdPopCheck) CheckBox mIndexAdPopCheck;
        ViewHolder(View view) {
            // Fills the three fields from view and fails if any of them is missing; the returned
            // Unbinder is dropped, so the fields are never cleared.
            ButterKnife.bind(this, view);
        }
    }
}
