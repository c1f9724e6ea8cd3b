package com.tormedex.manager.enums;

/**
 * Where an order was placed. Constant names are the display labels; getType() is the channel
 * code orders carry, e.g. 公众号下单 -> "USER_WEIXIN".
 */
public enum OrderChannel {
    公众号下单("USER_WEIXIN"),
    用户在小程序下单("USER_XCX"),
    管理员APP端录入("MANAGER_APP"),
    立式屏下单("SCREEN");

    private final String type;

    OrderChannel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
