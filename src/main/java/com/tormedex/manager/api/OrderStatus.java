/*
 * Order states from 未支付 to 已取消, labelled 0 to 4 in declaration order, so each label equals its
 * ordinal.
 */
package com.tormedex.manager.api;

public enum OrderStatus {

    未支付(0),
    待接单(1),
    服务中(2),
    已完成(3),
    已取消(4);
    private int Label;

    OrderStatus(int label) {
        this.Label = label;
    }

    public int getLabel() {
        return Label;
    }

    public void setLabel(int label) {
        Label = label;
    }
}
