/*
 * Wraps an UpVersion model in a response. The getter never returns null.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.UpVersion;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

public class UpVersionRes extends BaseResponse implements BaseModel {

    @Override
    public <T extends BaseModel> T build() {
        UpVersionRes upVersionRes = new UpVersionRes();
        upVersionRes.setSuccess(true);
        UpVersion upVersion = ModelUtils.buildModel(UpVersion.class);
        return (T) upVersionRes;
    }

    UpVersion upVersion;

    /**
     * When the field is unset, a new UpVersion is built on every call and not stored, so changes
     * made to it do not stick to this response.
     */
    public UpVersion getUpVersion() {
        return upVersion == null ? new UpVersion() : upVersion;
    }

    public void setUpVersion(UpVersion upVersion) {
        this.upVersion = upVersion;
    }
}
