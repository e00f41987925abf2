/*
 * Runs WeChat authorization through the UMeng share SDK and passes the resulting user profile to
 * other screens. The constructor configures the shared UMShareAPI so that fetching user info also
 * requires authorization. wxLogin's callback builds a WxLoginUserInfo from the returned map, then
 * picks a local broadcast according to the caller's state string. It sends WX_CALLBACK_ONBIND with
 * UcConstants keys, or related_wx_action through notifyToChangeData. Any other state produces no
 * broadcast. navigateToBindWxAccountActivity is a separate entry point that opens the binding
 * screen directly.
 */
package com.galmetra.android.defaults.wxapi.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.ui.UcBindingWeiXinActivity;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WxLoginUtil {
	private Activity mActivity;
	private UMShareAPI mShareAPI;

	public WxLoginUtil(Activity activity) {
		mActivity = activity;
		mShareAPI = UMShareAPI.get(mActivity);
		UMShareConfig config = new UMShareConfig();
		// With this flag set, getPlatformInfo goes through authorization instead of returning user
		// info without it.
		config.isNeedAuthOnGetUserInfo(true);
		mShareAPI.setShareConfig(config);
	}

	public void wxLogin(final String state) {
		//授权
		mShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				// Each field comes from a fixed key of the SDK's result map; a missing key leaves
				// that field null.
				final WxLoginUserInfo wxLoginUserInfo = new WxLoginUserInfo(
						data.get("openid"),
						data.get("unionid"),
						data.get("screen_name"),
						data.get("profile_image_url"));

				// The constant is compared first, so a null state matches neither branch and the
				// result is silently dropped.
				if("third_login_state".equals(state)){
					Intent intent = new Intent();
					intent.setAction("WX_CALLBACK_ONBIND");
					intent.putExtra(UcConstants.WX_OPENID, wxLoginUserInfo.getOpenid());
					intent.putExtra(UcConstants.WX_UNIONID, wxLoginUserInfo.getUnionid());
					intent.putExtra(UcConstants.WX_NICKNAME, wxLoginUserInfo.getNickname());
					intent.putExtra(UcConstants.WX_HEADIMGURL, wxLoginUserInfo.getHeadimgurl());
					// The local broadcast reaches only receivers registered in this app's process.
					LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
				}
				else if("related_wx_state".equals(state)){
					notifyToChangeData(wxLoginUserInfo);
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				// On failure or cancellation the user sees a short toast and no broadcast is sent.
				ToastUtils.showShort("授权失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				ToastUtils.showShort("授权取消");
			}
		});
	}

	//跳转到微信账号绑定页面
	public void navigateToBindWxAccountActivity(WxLoginUserInfo wxLoginUserInfo,
			String corpCode, String username){
		Intent intent = new Intent();
		// For putExtra to compile, WxLoginUserInfo must be Serializable or Parcelable. The three
		// extra keys must match the ones UcBindingWeiXinActivity reads.
		intent.setClass(mActivity, UcBindingWeiXinActivity.class);
		intent.putExtra("wxLoginUserInfo", wxLoginUserInfo);
		intent.putExtra("CORPCODE", corpCode);
		intent.putExtra("LOGIN_NAME", username);
		mActivity.startActivity(intent);
	}

	//发送广播，通知页面更新关联的微信信息
	public void notifyToChangeData(WxLoginUserInfo wxLoginUserInfo){
		// The extras here use plain key strings, not the UcConstants keys of the bind broadcast.
		// Receivers of related_wx_action must read these exact names.
		Intent intent = new Intent();
		intent.setAction("related_wx_action");
		intent.putExtra("openid", wxLoginUserInfo.getOpenid());
		intent.putExtra("nickname", wxLoginUserInfo.getNickname());
		intent.putExtra("headimgurl", wxLoginUserInfo.getHeadimgurl());
		intent.putExtra("unionid", wxLoginUserInfo.getUnionid());
		LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
	}
}
