package com.tormedex.manager.api;

/**
 * The online payment methods; getPay() is the code PaymentManager.pay2 and the pay presenters
 * take: 0 WeChat Pay, 1 Alipay.
 */
public enum PayType {
    WECHAT_PAY(0),
    PAY_BY_ALIPAY(1);

    private final int pay;

    PayType(int pay) {
        this.pay = pay;
    }

    public int getPay() {
        return pay;
    }
}
