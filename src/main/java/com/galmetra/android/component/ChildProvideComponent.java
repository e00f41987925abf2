/*
 * Handles component calls named "child_provide". One action reports whether an app with a given
 * code exists. Another logs the user out, opens the login screen and finishes the calling
 * Activity. Both send their result before onCall returns, so callAsync stays false.
 */
package com.galmetra.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.lib.base.utils.CCUtils;

/**
 * ChildProvideComponent
 */
@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection", "unused"})
public class ChildProvideComponent implements IComponent {
	
	@Override
	public String getName() {
		return "child_provide";
	}
	
	@Override
	public boolean onCall(CC cc) {
		boolean callAsync = false;
		
		String actionName = cc.getActionName();
		
		switch (actionName) {
			//判断mobileAppCode对应的APP是否存在
			case "child_check_app_exist_provide":
				checkAppExistByCode(cc);
				break;
			case "child_intent_login_provide":
				intentLoginActivity(cc, cc.getContext());
				break;
			default:
				CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
		}
		
		return callAsync;
	}
	
	//跳转到登录页面
	private void intentLoginActivity(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		Intent intent = new Intent(context, LoginActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the activities
		// above it are cleared and that instance receives the intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		
		// Logout runs after the login screen is started; finishing the calling Activity then
		// removes it from the back stack.
		AppCommonUtil.logoutApp(context);
		((Activity) context).finish();
		
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
	
	
	/**
	 * 判断该code的APP是否存在
	 * @param cc 参数中带有mobileAppCode
	 */
	private void checkAppExistByCode(CC cc) {
		// The app code arrives as the single unkeyed parameter, and the boolean answer is sent
		// back unkeyed.
		String mobileAppCode = cc.getParamItemWithNoKey("");
		boolean appExist = MobileAppUtil.appIsExistByAppCode(mobileAppCode);
		CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(appExist));
	}
}
