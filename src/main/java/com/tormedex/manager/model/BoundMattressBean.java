/*
 * Carries one boolean, bind, with the response fields. It defaults to false until set, and build()
 * returns a successful response with bind set to true.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class BoundMattressBean extends BaseResponse implements BaseModel {
    private boolean bind;

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    @Override
    public <T extends BaseModel> T build() {
        BoundMattressBean boundMattressBean = new BoundMattressBean();
        boundMattressBean.setSuccess(true);
        boundMattressBean.setBind(true);
        return (T) boundMattressBean;
    }
}
