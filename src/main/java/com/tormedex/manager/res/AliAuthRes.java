/*
 * Response with four string fields for an access key id, its secret, an expiration and a security
 * token, each with a plain getter and setter. build() only marks a new instance successful, so all
 * four getters on that instance return null.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class AliAuthRes extends BaseResponse implements BaseModel {
    String accessKeyId;
    String accessKeySecret;
    String expiration;
    String securityToken;

    @Override
    public <T extends BaseModel> T build() {
        AliAuthRes aliAuthRes = new AliAuthRes();
        aliAuthRes.setSuccess(true);
        return (T) aliAuthRes;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    /**
     * Expiration stays a raw string here, and nothing in this class parses it or compares it with
     * the current time.
     */
    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAcessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
