/*
 * Response model returning the id of a nurse; getNurseId maps an unset id to an empty string so
 * callers never see null.
 */
package com.tormedex.manager.model.nurses;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class BindNursesDepartment extends BaseResponse implements BaseModel {

    private String nurseId;         //  护士id

    public String getNurseId() {
        if (nurseId == null){
            return "";
        }
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    /**
     * Creates a new successful instance with a fixed id; the object it is called on is not
     * changed.
     */
    @Override
    public <T extends BaseModel> T build() {
        BindNursesDepartment bindNursesDepartment = new BindNursesDepartment();
        bindNursesDepartment.setSuccess(true);
        bindNursesDepartment.setNurseId("01");
        return (T) bindNursesDepartment;
    }
}
