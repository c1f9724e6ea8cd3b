package com.tormedex.manager.model;

import java.io.Serializable;

/**
 * One service item handed to another executor, as sent when the executors of a care plan change.
 */
public class ChangeProjectExecutor implements Serializable {
    private String orderItemId;
    private String executorCid;
    private String executorType;

    public String getOrderItemId() {
        return orderItemId == null ? "" : orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getExecutorCid() {
        return executorCid == null ? "" : executorCid;
    }

    public void setExecutorCid(String executorCid) {
        this.executorCid = executorCid;
    }

    public String getExecutorType() {
        return executorType == null ? "" : executorType;
    }

    public void setExecutorType(String executorType) {
        this.executorType = executorType;
    }
}
