/*
 * Response carrying a token and a user id whose getters turn null into "", and whose build returns
 * a separate successful instance with both fields set.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class NurseUserRes extends BaseResponse implements BaseModel {
    private String token;
    private String userId;

    /**
     * Callers never get null here; an unset id is returned as an empty string.
     */
    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public <T extends BaseModel> T build() {
        NurseUserRes res = new NurseUserRes();
        res.setSuccess(true);
        res.setToken("123456");
        res.setUserId("0101");
        return (T) res;
    }
}
