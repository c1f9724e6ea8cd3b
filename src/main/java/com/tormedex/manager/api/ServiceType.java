/*
 * Two service kinds labelled 0 and 1, matching their ordinals.
 */
package com.tormedex.manager.api;

public enum ServiceType {
    陪护业务(0),
    短时服务(1);

    private int Label;

    ServiceType(int label) {
        this.Label = label;
    }

    public int getLabel() {
        return Label;
    }

    public void setLabel(int label) {
        Label = label;
    }
}
