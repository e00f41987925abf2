// Stand-in for WeChat SDK (old com.tencent.mm.sdk) 2.x: plain stand-in; the base of requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs();
}
