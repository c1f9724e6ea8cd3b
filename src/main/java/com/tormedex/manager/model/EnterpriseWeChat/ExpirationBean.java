/*
 * Carries a single expiration flag on top of the shared response fields. build() returns a new
 * successful instance with the flag set to true and leaves the receiver unchanged.
 */
package com.tormedex.manager.model.EnterpriseWeChat;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ExpirationBean extends BaseResponse implements BaseModel {

    /**
     * Defaults to false until set.
     */
    private boolean expiration;

    @Override
    public <T extends BaseModel> T build() {

        ExpirationBean bean = new ExpirationBean();
        bean.setSuccess(true);

        bean.setExpiration(true);


        return (T) bean;
    }

    public boolean isExpiration() {
        return expiration;
    }

    public void setExpiration(boolean expiration) {
        this.expiration = expiration;
    }
}
