/*
 * Write-only holder for WeChat's unified-order reply, filled through its setters and then turned
 * into JSON for the H5 page. There are no getters, so its values leave the object only through a
 * serializer that reads fields directly. In that case the snake_case field names become the JSON
 * keys.
 */
package com.galmetra.android.defaults.wxapi.domain;

/**
 * 微信统一下单的应答，以JSON交回H5页面（字段名与微信接口一致）
 */
public class WxPayUnifiedorderResData {

    private String appid;
    private String mch_id;
    private String nonce_str;
    private String prepay_id;
    private String result_code;
    private String return_code;
    private String return_msg;
    private String sign;
    private String trade_type;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }
}
