/*
 * Carries a single admin id in a response; getAdminId turns null into an empty string.
 */
package com.tormedex.manager.model.permission;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class AdministratorId extends BaseResponse implements BaseModel {

    private String adminId;

    /**
     * Returns a new instance with success set and adminId "123", leaving this one unchanged; T is
     * cast unchecked.
     */
    @Override
    public <T extends BaseModel> T build() {
        AdministratorId administratorId = new AdministratorId();
        administratorId.setSuccess(true);
        administratorId.setAdminId("123");
        return (T) administratorId;
    }

    public String getAdminId() {
        return adminId == null ? "" : adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }
}
