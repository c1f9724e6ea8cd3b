/*
 * Holds a flow record with a flow number, a cId, an amount kept as a String, and two int codes,
 * mode and state. build() returns a new instance with fixed sample values. This class implements
 * BaseModel directly, without BaseResponse, so it has no success field.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 业务类Flow，实现BaseModel
 *
 */
public class Flow implements BaseModel {

    /**
     * These fields have package-private access, so other classes in this package can read and
     * write them without the accessors.
     */
    String flowNumber;
    String cId;
    String amount;
    int mode;
    int state;

    /**
     * Sets all five fields on a new Flow and returns it through an unchecked cast to T.
     */
    @Override
    public <T extends  BaseModel>T build() {
        Flow flow  = new Flow();
        flow.setFlowNumber("LS20170120");
        flow.setcId("xkjfhkjxzhkfvhxkdzh");
        flow.setMode(1);
        flow.setAmount("150");
        flow.setState(0);

        return (T)flow;
    }

    public String getAmount() {
        return amount;
    }

    public String getFlowNumber() {
        return flowNumber;
    }

    public int getMode() {
        return mode;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns null when no cId was set, because there is no empty-string fallback.
     */
    public String getcId() {
        return cId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFlowNumber(String flowNumber) {
        this.flowNumber = flowNumber;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
