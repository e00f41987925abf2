/*
 * Read-only holder for the unified-order fields an H5 page sends as JSON; the snake_case field
 * names match the JSON keys, so a parser fills them by name.
 */
package com.galmetra.android.defaults.wxapi.domain;

/**
 * H5页面传来的微信统一下单参数（JSON，字段名与微信接口一致）
 */
public class WxPayReqData {

    private String out_trade_no;
    private String attach;
    private String body;
    private String detail;
    private String notify_url;
    private String spbill_create_ip;
    /** 金额，单位分 */
    private int total_fee;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getAttach() {
        return attach;
    }

    public String getBody() {
        return body;
    }

    public String getDetail() {
        return detail;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public int getTotal_fee() {
        return total_fee;
    }
}
