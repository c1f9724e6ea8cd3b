/*
 * Service-order states labelled 0 to 3 in declaration order, with 其他 first; setLabel changes the
 * shared constant for every caller.
 */
package com.tormedex.manager.api;

public enum ServiceOrderStatus {

    其他(0),
    服务中(1),
    已完成(2),
    已取消(3);
    private int Label;

    ServiceOrderStatus(int label) {
        this.Label = label;
    }

    public int getLabel() {
        return Label;
    }

    public void setLabel(int label) {
        Label = label;
    }
}
