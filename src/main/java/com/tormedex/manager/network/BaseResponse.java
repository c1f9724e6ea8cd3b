package com.tormedex.manager.network;

import java.io.Serializable;

/**
 * Root of every parsed answer: ResponseParser fills code, message and success from the envelope,
 * then Gson fills the subclass's own fields from the decrypted data.
 */
public class BaseResponse implements Serializable {

    private boolean success;
    private String message;
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
