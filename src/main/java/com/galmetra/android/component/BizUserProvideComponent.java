/*
 * Answers requests for the signed-in user under the user provider name from ProviderManager. The
 * login-info action returns GlobalData's user info synchronously, and any other action gets the
 * unsupported-action error.
 */
package com.galmetra.android.component;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.constant.ProviderManager;

/**
 * BizUserProvideComponent
 * 用户信息提供者（ProviderManager.USER_PROVIDER）：当前登录用户
 */
public class BizUserProvideComponent implements IComponent {

	@Override
	public String getName() {
		return ProviderManager.USER_PROVIDER;
	}

	@Override
	public boolean onCall(CC cc) {
		if (ProviderManager.USER_GET_LOGIN_INFO_PROVIDER.equals(cc.getActionName())) {
			// The signed-in user, or null when nobody is signed in.
			CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GlobalData.getInstance().getUserInfo()));
		} else {
			CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
		}
		return false;
	}
}
