/*
 * Displays a single banner image; a tap records the event and then routes to a screen chosen by
 * the banner type. All banner data travels as strings in the fragment arguments. newInstance
 * writes them, onCreate copies them into fields, and onCreateView loads the image and installs the
 * click handler that reads those fields. Types that match no branch only record the tap.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.util.AppInfoUtil;

public class HomeBannerBarFragment extends BaseAppFragment {
    /**
     * These are the argument keys. CHANNELID maps to the key "popularizeId", which is also the
     * name of the extra sent to AppWebViewActivity.
     */
    public static final String TYPE = "type";
    public static final String LINKTITLE = "linkTitle";
    public static final String IMGURL = "imgUrl";
    public static final String RESOURCEID = "resourceId";
    public static final String LINK = "link";
    public static final String CHANNELID = "popularizeId";

    /**
     * Copies of the arguments, filled in onCreate and read by onCreateView and its click handler;
     * any of them may be null.
     */
    private String type;
    private String linkTilte;
    private String imgUrl;
    private String resourceId;
    private String link;
    private String popularizeId;


    public static HomeBannerBarFragment newInstance(String type, String linkTilte, String imgUrl, String resourceId, String link, String popularizeId) {
        HomeBannerBarFragment fragment = new HomeBannerBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        bundle.putString(LINKTITLE, linkTilte);
        bundle.putString(IMGURL, imgUrl);
        bundle.putString(RESOURCEID, resourceId);
        bundle.putString(LINK, link);
        bundle.putString(CHANNELID, popularizeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each read tolerates missing arguments by leaving the field null instead of failing.
        type = bundle != null ? bundle.getString(TYPE) : null;
        linkTilte = bundle != null ? bundle.getString(LINKTITLE) : null;
        imgUrl = bundle != null ? bundle.getString(IMGURL) : null;
        resourceId = bundle != null ? bundle.getString(RESOURCEID) : null;
        link = bundle != null ? bundle.getString(LINK) : null;
        popularizeId = bundle != null ? bundle.getString(CHANNELID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_extension_fragment, container, false);
        ImageView extensionBannerImage = (ImageView) rootView.findViewById(R.id.home_extension_fragment_image);
        // Glide ties the load to this fragment's lifecycle and cross-fades the image in once it
        // has loaded.
        Glide.with(this).load(imgUrl).transition(DrawableTransitionOptions.withCrossFade()).into(extensionBannerImage);
        extensionBannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is recorded with the banner title before any routing, so every type is
                // counted, whether a branch handles it or not.
                new CkEventColectionUtil().pushEntranceBannerData(linkTilte);
                if (("LINK".equals(type) || "POPULARIZE_SDGH".equals(type))) {
                    // Mall links, which contain "/imall/" together with a category or goods-detail
                    // page, open in MeFunctionWebViewActivity. Every other link opens in the
                    // general web view, tagged with the channel "BANNER" and the popularizeId. For
                    // these two types link must be set, since contains is called on it.
                    if (link.contains("/imall/") && (link.contains("/mobileCategory.do") || link.contains("/goodsDetail.do"))) {
                        Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                        // Every link opened from this handler passes through
                        // LinkUtil.getFormatLink with the source "android_banner".
                        intent.putExtra("url", LinkUtil.getFormatLink(link, "android_banner"));
                        intent.putExtra("title", linkTilte);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                        intent.putExtra("url", LinkUtil.getFormatLink(link, "android_banner"));
                        intent.putExtra("title", linkTilte);
                        intent.putExtra(AppWebViewActivity.channel, "BANNER");
                        intent.putExtra("popularizeId", popularizeId);
                        startActivity(intent);
                    }
                } else if ("COURSE".equals(type)) {
                    // When MainApplication.isIsZoDZCorp() is true, the course opens straight in
                    // ElsMainActivity with a detail link for resourceId. Otherwise ElsNativeUtil
                    // first checks whether the user may load it.
                    if (MainApplication.isIsZoDZCorp()) {
                        // Only the id is set on the course passed as the "ELS" extra.
                        ElsCourseInfo course = new ElsCourseInfo();
                        course.setId(resourceId);
                        Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                        intent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course", null));
                        intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", resourceId)
                                , "android_banner"));
                        intent.putExtra("ELS", course);
                        intent.putExtra(ElsMainActivity.FROM, "HomeBanner");
                        startActivity(intent);
                    } else {
                        ElsNativeUtil.checkUserCanLoadCourse(resourceId, getActivity());
                    }

                } else if ("ACTIVITY".equals(type)) {
                    Intent intent = new Intent();
                    intent.putExtra("activityId", resourceId);
                    // Here resourceId is the activity id, and both boolean extras are fixed to
                    // true for banner entries.
                    intent.putExtra("need_authority", true);
                    intent.putExtra("is_extension", true);
                    intent.setClass(getActivity(), TamActivityDetailActivity.class);
                    startActivity(intent);
                } else if ("MICRO_COURSE".equals(type) || "MICRO_WEBSITE".equals(type)) {
                    Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                    // TamUtil builds the link from the banner type and resourceId, so one branch
                    // serves both micro types.
                    intent.putExtra("url", LinkUtil.getFormatLink(TamUtil.getMircoActivityLink(type, null, resourceId, null), "android_banner"));
                    startActivity(intent);
                } else if ("SUBJECT".equals(type)) {
                    Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                    intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage", null));
                    intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage", resourceId)
                            , "android_banner"));
                    startActivity(intent);
                } else if ("SURVEY".equals(type) || "EXAM".equals(type)) {
                    // Survey and exam navigation is left entirely to TaskUtil, which receives the
                    // banner title and source tag.
                    TaskUtil.navigateToTaskDetail(type, resourceId, "android_banner", linkTilte, getActivity());
                } else if ("RACE".equals(type)) {
                    String protocol = GlobalH5UrlDefine.wxProtocol;
                    String host = AppEnvConstants.host;
                    String url = GlobalH5UrlDefine.raceDetailUrl;
                    String sessionId = "?eln_session_id=" + MainApplication.getSessionId();
                    String mobileType = "&mobileType=" + "android";
                    String cloudVersion = "&cloud_version=" + AppInfoUtil.getVersionName();
                    String raceId = "&raceId=" + resourceId;
                    String cookie = MeUtil.appendLanguageCookie();
                    // The URL is the protocol, host and race path followed by the query. For
                    // example, session S, version V and race R give
                    // ...?eln_session_id=S&mobileType=android&cloud_version=V&raceId=R, with the
                    // language cookie text appended last.
                    url = protocol + host + url + sessionId + mobileType + cloudVersion + raceId + cookie;

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RaceWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }


            }
        });
        return rootView;
    }
}
