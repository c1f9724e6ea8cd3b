/*
 * Carries one boolean, bindWeixin, with the response fields. It defaults to false until set, and
 * build() returns a successful response with the flag true.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class BindWeixin extends BaseResponse implements BaseModel {
    private boolean bindWeixin;

    public boolean isBindWeixin() {
        return bindWeixin;
    }

    public void setBindWeixin(boolean bindWeixin) {
        this.bindWeixin = bindWeixin;
    }

    @Override
    public <T extends BaseModel> T build() {
        BindWeixin bindWeixin = new BindWeixin();
        bindWeixin.setSuccess(true);
        bindWeixin.setBindWeixin(true);
        return (T) bindWeixin;
    }
}
