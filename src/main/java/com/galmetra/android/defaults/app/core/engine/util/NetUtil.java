/*
 * Resolves the server for a corporation code. It asks UcService for the corporation's network
 * info. When a domain name comes back, it rewrites the shared host, both base URLs, the app key
 * and secret in AppEnvConstants, and the base URL in UrlConstant. It then emits the corporation
 * code unchanged, so callers can chain the next request against the new host.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.NetInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.api.UrlConstant;

import rx.Observable;
import rx.functions.Func1;

public class NetUtil {

	/**
	 * 一体化定制：企业编号改变需要重新进行地址的转换
	 */
	public static Observable<String> getHostNameByCorpcode(final String corpcode) {
		UcService ucService = ServiceManager.getService(UcService.class);
		return ucService.checkCustomCorp(corpcode).compose(RxJavaUtil.applySchedulersAndHandleError()).flatMap(
				new Func1<NetInfo, Observable<String>>() {
					@Override
					public Observable<String> call(NetInfo netInfo) {
						// With a null result or an empty domain nothing is changed, so the
						// previously configured host stays in effect.
						if(netInfo != null && StringUtils.isNotEmpty(netInfo.getDomainName())) {
							AppEnvConstants.host = netInfo.getDomainName();
							AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/" +
									AppEnvConstants.baseDir + "/";
							AppEnvConstants.customBaseUrl = "http://" +
									AppEnvConstants.host + "/" +
									AppEnvConstants.custom_baseDir + "/";

							// 获取appkey和appSecret
							if(netInfo.getAppKey() != null) {
                                // A null key or secret keeps the earlier value rather than
                                // clearing it.
                                AppEnvConstants.appKey = netInfo.getAppKey();
                            }
                            if(netInfo.getAppSecret() != null) {
							    AppEnvConstants.appSecret = netInfo.getAppSecret();
                            }

							UrlConstant
									.INSTANCE
									.setBASE_URL("http://"+AppEnvConstants.host);
						}
						return Observable.just(corpcode);
					}
				});
	}
}
