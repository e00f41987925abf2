package com.galmetra.android.defaults.vip.domain;

import java.io.Serializable;

/**
 * A VIP course package (goods) the user holds: the goods, and the order item or redeem-code item
 * through which the user got it.
 */
public class VipCourseInfo implements Serializable {

    /**
     * goodsId, orderItemId and codeItemId are the three ids deleteVipCourse sends, and the only
     * fields with setters.
     */
    private String goodsId;
    private String orderItemId;
    private String codeItemId;
    private String goodsTitle;
    private String introduce;
    private String goodsPic;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getCodeItemId() {
        return codeItemId;
    }

    public void setCodeItemId(String codeItemId) {
        this.codeItemId = codeItemId;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getGoodsPic() {
        return goodsPic;
    }
}
