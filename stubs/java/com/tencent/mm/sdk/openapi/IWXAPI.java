// Stand-in for WeChat SDK (old com.tencent.mm.sdk) 2.x: plain stand-in; WeChat is not installed here (API level 0, requests not sent).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
