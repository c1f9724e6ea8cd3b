/*
 * Insurance states from 待支付 to 交易关闭, labelled 1 to 6, so each label is its ordinal plus one;
 * setLabel rewrites the shared constant.
 */
package com.tormedex.manager.api.insurance;

public enum InsuranceStatus {
    待支付(1),
    待生效(2),
    保障中(3),
    快到期(4),
    已终止(5),
    交易关闭(6);

    private   int   Label;

    InsuranceStatus(int label) {
        this.Label = label;
    }

    public int getLabel() {
        return Label;
    }

    public void setLabel(int label) {
        Label = label;
    }
}
