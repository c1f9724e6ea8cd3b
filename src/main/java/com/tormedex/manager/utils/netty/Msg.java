package com.tormedex.manager.utils.netty;

import java.io.Serializable;

/**
 * A message pushed by the server: an order event (type, the id it is about, when) or the result of
 * a payment (success or its error code).
 */
public class Msg implements Serializable {
    private int type;
    private String id;
    private long creatTime;
    private boolean success;
    private String errorCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode == null ? "" : errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
