/*
 * Shows the app's share dialog and forwards the chosen item to LiveShare. Position 0 shares to a
 * friend (or a mini program), position 1 calls wxCircleShare, and position 2 calls tsCircleShare
 * only when the colleague feature is enabled, otherwise showing a toast. The three entry points
 * differ in how they prepare the URL and which LiveShare overloads they call. CustomShareListener
 * receives Umeng share callbacks, reapplies the language configuration and shows result toasts.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.ElsShareDialog;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.share.constants.ShareMedia;
import com.galmetra.android.defaults.share.domain.ShareResult;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享功能统一封装，使用自定义分享弹窗
 */
public class ShareUtil {

    /**
     * Held strongly for the life of this object and used for the dialog, LiveShare and toasts.
     */
    private Activity mActivity;

    public ShareUtil(Activity activity){
        mActivity = activity;
    }

    public void socializeShare(String title_km, String descr_km, String id_url,
                               final String kmShareImageUrl, final String kmShareId, final String kmShareType) {
        // "&corpcode=" is appended without checking, so id_url needs to already carry a query.
        final String shareUrl = id_url + "&corpcode=" + MainApplication.getCorpCode();
        final LiveShare liveShare = new LiveShare(mActivity);
        // A new dialog and a new LiveShare are created on each call; the LiveShare is captured by
        // the click listener.
        new ElsShareDialog(mActivity, new ElsShareDialog.ItemSelectedListener() {
            @Override
            public void itemSelected(int position) {
                switch (position) {
                    case 0:
                        liveShare.wxFriendShare(title_km, descr_km, kmShareImageUrl, shareUrl,kmShareType);
                        break;
                    case 1:
                        liveShare.wxCircleShare(title_km, descr_km, kmShareImageUrl, shareUrl,kmShareType);
                        break;
                    case 2:
                        // The colleague flag is read when the item is clicked, not when the dialog
                        // opens.
                        if (WelcomeLocalDataSource.getEnabledColleague()) {
                            liveShare.tsCircleShare(kmShareId , kmShareImageUrl, title_km, shareUrl, descr_km,kmShareType);
                        } else {
                            ActivityUtils.showCenterShortToast(mActivity,
                                    ResourcesUtils.getString(R.string.colleague_circle_unopened));
                        }
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }


    /**
     * 微信小程序分享
     */
    public void shareWXMiniProgram(String title_km, String descr_km, String id_url,
                               final String kmShareImageUrl, final String shareId, final String sharaType,String miniPath,String miniUserName) {
        // Same flow as socializeShare, except position 0 calls wxMiniProgramShare with miniPath
        // and miniUserName.
        final String shareUrl = id_url + "&corpcode=" + MainApplication.getCorpCode();
        final LiveShare liveShare = new LiveShare(mActivity);
        new ElsShareDialog(mActivity, new ElsShareDialog.ItemSelectedListener() {
            @Override
            public void itemSelected(int position) {
                switch (position) {
                    case 0:
                        liveShare.wxMiniProgramShare(title_km, descr_km, kmShareImageUrl, shareUrl, sharaType, miniPath, miniUserName);
                        break;
                    case 1:
                        liveShare.wxCircleShare(title_km, descr_km, kmShareImageUrl, shareUrl, sharaType);
                        break;
                    case 2:
                        if (WelcomeLocalDataSource.getEnabledColleague()) {
                            liveShare.tsCircleShare(shareId , kmShareImageUrl, title_km, shareUrl, descr_km, sharaType);
                        } else {
                            ActivityUtils.showCenterShortToast(mActivity,
                                    ResourcesUtils.getString(R.string.colleague_circle_unopened));
                        }
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * 商城内的分享
     */
    public void shareImall(String shareId, final String shareImage, String shareTitle, String id_url,
                               final String kmShareTitle, final String shareType) {
        // id_url is used as given, with no corpcode added. Positions 0 and 1 call the
        // four-argument overloads without a share type. shareTitle becomes the title and
        // kmShareTitle the description.
        final LiveShare liveShare = new LiveShare(mActivity);
        new ElsShareDialog(mActivity, new ElsShareDialog.ItemSelectedListener() {
            @Override
            public void itemSelected(int position) {
                switch (position) {
                    case 0:
                        liveShare.wxFriendShare(shareTitle, kmShareTitle, shareImage, id_url);
                        break;
                    case 1:
                        liveShare.wxCircleShare(shareTitle, kmShareTitle, shareImage, id_url);
                        break;
                    case 2:
                        if (WelcomeLocalDataSource.getEnabledColleague()) {
                            liveShare.tsCircleShare(shareId , shareImage, shareTitle, id_url, kmShareTitle, shareType);
                        } else {
                            ActivityUtils.showCenterShortToast(mActivity,
                                    ResourcesUtils.getString(R.string.colleague_circle_unopened));
                        }
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * 设置h5分享课程的url地址
     */
    private String setWxCourseUrl(String url) {
        // Removes the mobileType, eln_session_id and cloud_version parameters and keeps the path,
        // other parameters and fragment. Example: "h/p?a=1&eln_session_id=s&mobileType=android#/c"
        // becomes "h/p?a=1#/c".
        if (StringUtils.isEmpty(url)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        String[] urlStrings = url.split("[?]");
        builder.append(urlStrings[0]);
        builder.append("?");

        //计算出参数部分封装
        String paramStr;
        if (url.contains("#")) {
            paramStr = url.substring(url.indexOf("?") + 1, url.indexOf("#"));
        } else {
            paramStr = url.substring(url.indexOf("?") + 1, url.length());
        }

        // When url has no '&' at all, its single parameter is copied without filtering.
        if (url.contains("&")) {
            String[] tempStrings = paramStr.split("&");
            //目前只过滤这三个东西
            List<String> paramList = new ArrayList<String>();
            for (int i = 0; i < tempStrings.length; i++) {
                if (!tempStrings[i].contains("mobileType=")
                        && !tempStrings[i].contains("eln_session_id=") && !tempStrings[i].contains("cloud_version=")) {
                    paramList.add(tempStrings[i]);
                }
            }

            // If every parameter is filtered out, the builder ends with the bare "?".
            if (ListUtil.isNotEmptyList(paramList)) {
                for (int i = 0; i < paramList.size(); i++) {
                    builder.append(paramList.get(i));
                    if (i != paramList.size() - 1) {
                        builder.append("&");
                    }
                }
            }
        } else {
            builder.append(paramStr);
        }

        if (url.contains("#")) {
            // Only the text between the first and second '#' is kept as the fragment.
            String[] urlParamStrings = url.split("#");
            builder.append("#");
            builder.append(urlParamStrings[1]);
        }

        return builder.toString();
    }

    /**
     * param must be non-null. Knowledge markers are checked before question markers; anything else
     * gives "".
     */
    public static String getTitle(String param) {
        String title = "";
        if (param.contains("toKnowledgeView") || param.contains("knowledgeId")) {
            title = MobileAppUtil.getAppDefaultName("km_user", null);
        } else if (param.contains("toQuestionDetail") || param.contains("toTopic/")) {
            title = MobileAppUtil.getAppDefaultName("qa_wenda", null);
        }
        return title;
    }

    /**
     * Keeps the activity through a WeakReference; if it has been collected, get() returns null and
     * that null is passed to the toast call.
     */
    public static class CustomShareListener implements UMShareListener {
        private WeakReference<Activity> mActivity;

        public CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The success toast is shown only for platforms outside this excluded list.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult result = new ShareResult();
                result.setShareState("success");
                // The language configuration is reapplied before the message string is looked up.
                LanguageUtil.getInstance().setConfiguration();
                ActivityUtils.showShortToast(mActivity.get(),
                        ResourcesUtils.getString(R.string.live_share_success));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Unlike onResult, the language configuration is reapplied for every platform,
            // including the excluded ones.
            LanguageUtil.getInstance().setConfiguration();
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult result = new ShareResult();
                result.setShareState("fail");
                result.setShareType(ShareMedia.mediaMap.get(platform));
                ActivityUtils.showShortToast(mActivity.get(),
                        ResourcesUtils.getString(R.string.live_share_failed));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Has no platform exclusion list, so every cancel shows the toast.
            LanguageUtil.getInstance().setConfiguration();
            ShareResult result = new ShareResult();
            result.setShareState("cancel");
            result.setShareType(ShareMedia.mediaMap.get(platform));
            ActivityUtils.showShortToast(mActivity.get(),
                    ResourcesUtils.getString(R.string.live_cancel_share));
        }
    }

}
