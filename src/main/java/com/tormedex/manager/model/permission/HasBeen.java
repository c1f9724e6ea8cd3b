/*
 * Response model with a single has flag; build returns a new successful instance whose has is
 * false.
 */
package com.tormedex.manager.model.permission;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class HasBeen extends BaseResponse implements BaseModel {
    private boolean has;//	是否有权限

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }


    @Override
    public <T extends BaseModel> T build() {
        HasBeen model = new HasBeen();
        model.setSuccess(true);
        // Matches the primitive default, so this call only makes the false value explicit.
        model.setHas(false);
        return (T) model;
    }
}
