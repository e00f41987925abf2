/*
 * Shows one banner image and, on tap, opens the destination described by the banner's type and its
 * resource id or link. newInstance packs six strings into the fragment arguments, onCreate reads
 * them back into fields, and onCreateView loads the image and installs the click handler that uses
 * those fields. Each tap first records a banner event with the popularize id and title, then
 * branches on the type. A type that matches none of the branches only records the event.
 */
package com.galmetra.android.defaults.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.live.util.RoundImageView;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.util.AppInfoUtil;

public class DisBannerBarFragment extends BaseAppFragment {


    /**
     * These are the argument keys. CHANNELID's key is "popularizeId", so the channelId parameter
     * of newInstance is stored under it and read back into popularizeId.
     */
    public static final String TYPE = "type";
    public static final String LINKTITLE = "linkTitle";
    public static final String IMGURL = "imgUrl";
    public static final String RESOURCEID = "resourceId";
    public static final String LINK = "link";
    public static final String CHANNELID = "popularizeId";

    private String type;
    private String linkTilte;

    private String imgUrl;
    private String resourceId;
    private String link;


    private String popularizeId;

    /**
     * The values travel in the argument Bundle rather than in fields, so they are still there when
     * the framework re-creates the fragment. Any of them may be null.
     */
    public static DisBannerBarFragment newInstance(String type, String linkTilte,
                                                   String imgUrl, String resourceId, String link,String channelId) {
        DisBannerBarFragment disBannerBarFragment = new DisBannerBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        bundle.putString(LINKTITLE,linkTilte);
        bundle.putString(IMGURL,imgUrl);
        bundle.putString(RESOURCEID,resourceId);
        bundle.putString(LINK,link);
        bundle.putString(CHANNELID, channelId);
        disBannerBarFragment.setArguments(bundle);
        return disBannerBarFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its default null.
        if(getArguments() != null) {
            Bundle args = getArguments();
            type = args != null?args.getString(TYPE):null;
            linkTilte = args != null?args.getString(LINKTITLE):null;
            imgUrl = args != null?args.getString(IMGURL):null;
            resourceId = args != null?args.getString(RESOURCEID):null;
            link = args != null?args.getString(LINK):null;
            popularizeId = args != null?args.getString(CHANNELID):null;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dis_banner_bar_fragment, container, false);
        RoundImageView roundImageView = root.findViewById(R.id.dis_banner_fragment_image);
        // Loads imgUrl into the rounded image, passing a default cover drawable and this fragment
        // to ImageLoader.
        ImageLoader.setImageView(roundImageView,imgUrl, R.drawable.live_list_item_default_cover,this);

        roundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CkEventColectionUtil();
                // The tap is recorded for every type before any navigation, even when no branch
                // below matches.
                CkEventColectionUtil.ResBannerEntrance(popularizeId,linkTilte);
                if("LINK".equals(type)|| "POPULARIZE_SDGH".equals(type)){
                    // Mall links, which contain "/imall/" plus either the category page or the
                    // goods-detail page, open in MeFunctionWebViewActivity. Every other LINK or
                    // POPULARIZE_SDGH banner opens in AppWebViewActivity with channel BANNER and
                    // the popularize id. For example, ".../imall/goodsDetail.do?id=1" takes the
                    // first path and ".../imall/index.do" takes the second.
                    if(link.contains("/imall/") && (link.contains("/mobileCategory.do") || link.contains("/goodsDetail.do"))){
                        Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                        // The web-view branches pass their URL through LinkUtil.getFormatLink
                        // tagged android_banner, while RACE builds its URL directly.
                        intent.putExtra("url",
                                LinkUtil.getFormatLink(link, "android_banner"));
                        intent.putExtra("title", linkTilte);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                        intent.putExtra("url",
                                LinkUtil.getFormatLink(link, "android_banner"));
                        intent.putExtra("title", linkTilte);
                        intent.putExtra(AppWebViewActivity.channel, "BANNER");
                        intent.putExtra("popularizeId", popularizeId);
                        startActivity(intent);
                    }

                }else if("COURSE".equals(type)) {
                    // When this flag is set, the course opens in ElsMainActivity with the
                    // up_my_course title and detail link, an ElsCourseInfo that carries only the
                    // id, and the HomeBanner origin. Otherwise the resource id and activity are
                    // handed to ElsNativeUtil.checkUserCanLoadCourse.
                    if (MainApplication.isIsZoDZCorp()) {
                        ElsCourseInfo elsCourseInfo = new ElsCourseInfo();
                        elsCourseInfo.setId(resourceId);
                        Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                        intent.putExtra("title",
                                MobileAppUtil.getAppDefaultName("up_my_course",null));
                        intent.putExtra("url", LinkUtil.getFormatLink(
                                MobileAppUtil.getModelDetailLink(
                                        "up_my_course",resourceId), "android_banner"));
                        intent.putExtra("ELS", elsCourseInfo);
                        intent.putExtra(ElsMainActivity.FROM, "HomeBanner");
                        startActivity(intent);
                    } else {
                        ElsNativeUtil.checkUserCanLoadCourse(resourceId,getActivity());
                    }

                }else if("ACTIVITY".equals(type) ){
                    // Activity banners open the detail screen with both need_authority and
                    // is_extension set to true.
                    Intent intent = new Intent();
                    intent.putExtra("activityId",resourceId);
                    intent.putExtra("need_authority",true);
                    intent.putExtra("is_extension",true);
                    intent.setClass(getActivity(), TamActivityDetailActivity.class);
                    startActivity(intent);
                }else if("MICRO_COURSE".equals(type) || "MICRO_WEBSITE".equals(type)){
                    // Micro course and micro website banners share one web view. The link is built
                    // from the type and resource id, with the other two arguments null, and no
                    // title is passed.
                    Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                    intent.putExtra("url",
                            LinkUtil.getFormatLink(TamUtil.getMircoActivityLink(
                                    type, null, resourceId, null), "android_banner"));
                    startActivity(intent);
                }else if("SUBJECT".equals(type)){
                    // Subject banners reuse ElsMainActivity with the els_subject_manage title and
                    // detail link, but without an ElsCourseInfo or FROM extra.
                    Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                    intent.putExtra("title",
                            MobileAppUtil.getAppDefaultName("els_subject_manage",null));
                    intent.putExtra("url", LinkUtil.getFormatLink(
                            MobileAppUtil.getModelDetailLink("els_subject_manage",resourceId), "android_banner"));
                    startActivity(intent);
                } else if ("SURVEY".equals(type) || "EXAM".equals(type)){
                   // Surveys and exams are delegated to TaskUtil with the type, id, the
                   // android_banner source tag and the title.
                   TaskUtil.navigateToTaskDetail(type,resourceId,"android_banner", linkTilte, getActivity() );
                } else if("RACE".equals(type)){
                    // The race URL is joined by hand: protocol, host and race path, then session
                    // id, mobileType, cloud_version, raceId, and finally whatever
                    // MeUtil.appendLanguageCookie returns. For example, raceId 42 ends the query
                    // with "&raceId=42" followed by that suffix.
                    String url = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + GlobalH5UrlDefine.raceDetailUrl+
                            "?eln_session_id="+MainApplication.getSessionId() + "&mobileType=android" + "&cloud_version=" + AppInfoUtil.getVersionName() +
                            "&raceId=" + resourceId + MeUtil.appendLanguageCookie();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RaceWebViewActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                }

            }
        });






        // The click handler reads the fields at tap time, so it sees the values set in onCreate.
        return root;
    }
}
