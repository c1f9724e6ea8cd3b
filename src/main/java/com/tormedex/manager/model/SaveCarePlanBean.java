/*
 * Holds an id together with the executor's cId and type, all as text. Both executor getters turn
 * null into an empty string.
 */
package com.tormedex.manager.model;

public class SaveCarePlanBean {

    private String id;

    private String executorCid;

    private String executorType;

    public String getExecutorCid() {
        return executorCid == null ? "" : executorCid;
    }

    public String getExecutorType() {
        return executorType == null ? "" : executorType;
    }

    public String getId() {
        // Unlike the executor getters, this returns null when id was never set.
        return id;
    }

    public void setExecutorCid(String executorCid) {
        this.executorCid = executorCid;
    }

    public void setExecutorType(String executorType) {
        this.executorType = executorType;
    }

    public void setId(String id) {
        this.id = id;
    }

}
