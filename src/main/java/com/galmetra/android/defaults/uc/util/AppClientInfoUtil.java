/*
 * Builds a new AppClientInfo on each call from fixed app values, device and OS details, the app
 * version name, and the login access id held in shared preferences.
 */
package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

public class AppClientInfoUtil {
	public static AppClientInfo getAppClientInfo() {
		AppClientInfo info = new AppClientInfo();
		info.setAppId("YOUR_APP_ID");
		info.setDeviceId(DeviceInfoUtil.getDeviceId(MainApplication.getInstance()));
		info.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());
		info.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());
		info.setOsFlag("and");
		info.setTerminal("APP_ANDROID");
		info.setClientVersion(AppInfoUtil.getVersionName());
		// Yields "" when no access id is stored, for example after WelcomeActivity removes it.
		info.setAccessLoginId(TbcSharedpreferences.get("UC_LOGIN_ACCESS_ID", ""));
		return info;
	}
}
