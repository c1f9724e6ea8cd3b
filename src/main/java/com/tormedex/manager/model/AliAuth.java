/*
 * Carries an access key id, a key secret, a security token and an expiration string alongside the
 * response fields. The key, secret and token getters map null to an empty string. getExpiration
 * instead falls back to the current time in milliseconds, as text.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class AliAuth extends BaseResponse implements BaseModel {
    String accessKeyId;
    String accessKeySecret;
    String securityToken;
    String expiration;

    public String getAccessKeyId() {
        return accessKeyId == null ? "" : accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret == null ? "" : accessKeySecret;
    }

    public String getExpiration() {
        // The fallback is computed on each call, so two reads of an unset expiration can return
        // different values.
        return expiration == null ? String.valueOf(System.currentTimeMillis()) : expiration;
    }

    public String getSecurityToken() {
        return securityToken == null ? "" : securityToken;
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

    @Override
    public <T extends BaseModel> T build() {
        AliAuth auth = new AliAuth();
        auth.setSuccess(true);
        auth.setAccessKeyId("");
        auth.setAcessKeySecret("");
        auth.setSecurityToken("");
        // Expiration is set to an empty string, not null, so getExpiration returns an empty string
        // here rather than the current time.
        auth.setExpiration("");
        return (T) auth;
    }
}
