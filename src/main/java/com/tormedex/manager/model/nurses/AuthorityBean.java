/*
 * Response model with a single authorization flag, which stays false, Java's default for a boolean
 * field, until setAuthorized changes it.
 */
package com.tormedex.manager.model.nurses;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class AuthorityBean extends BaseResponse implements BaseModel {

    private boolean authorized; //  是否认证

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    /**
     * Returns a new successful instance with the flag set to true.
     */
    @Override
    public <T extends BaseModel> T build() {
        AuthorityBean authorityBean = new AuthorityBean();
        authorityBean.setSuccess(true);
        authorityBean.setAuthorized(true);
        return (T) authorityBean;
    }
}
