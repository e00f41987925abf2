/*
 * Read-only holder for the prepay id and merchant order number parsed from an H5 page's JSON.
 */
package com.galmetra.android.defaults.wxapi.domain;

/**
 * H5页面发起支付时传来的参数（JSON）：预支付订单号和商家订单号
 */
public class WxPayPayJSParam {

    private String prepayid;
    private String outTradeNoStr;

    public String getPrepayid() {
        return prepayid;
    }

    public String getOutTradeNoStr() {
        return outTradeNoStr;
    }
}
