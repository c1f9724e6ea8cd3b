/*
 * Payment methods, each carrying a code string returned by getType; setType replaces that code on
 * the shared constant for the whole process.
 */
package com.tormedex.manager.enums;

public enum PaymentType {
    微信("WEIXIN"),
    支付宝("ALIPAY"),
    现金("CASH"),
    微信直付("WEIXIN_DIRECT"),
    微信_线下("OFFLINE_WEIXIN"),
    支付宝_线下("OFFLINE_ALIPAY"),
    刷卡("POS"),
    转账_对公转账("TRANS"),
    当面付款("FACE2FACE"),
    优惠券("COUPON"),
    优惠券作废("COUPON_TO_VOID");

    private String type;

    PaymentType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
