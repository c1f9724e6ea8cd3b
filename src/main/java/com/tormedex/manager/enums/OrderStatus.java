/*
 * Order states, each carrying a display label; setLabel changes it on the shared constant
 * everywhere.
 */
package com.tormedex.manager.enums;

public enum OrderStatus {
    WAITACCEPT("待接单"),
    SERVICEING("进行中"),
    FINISHED("已完成");

    private String Label;

    OrderStatus(String label) {
        this.Label = label;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }
}
