/*
 * Response wrapping a single Complaint. build() returns a successful instance whose complaint
 * comes from ModelUtils.buildModel.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Complaint;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

public class CompliantRes extends BaseResponse implements BaseModel {
    Complaint complaint;

    @Override
    public <T extends BaseModel> T build() {
        CompliantRes res = new CompliantRes();
        res.setSuccess(true);
        res.setComplaint(ModelUtils.buildModel(Complaint.class));
        return (T) res;
    }

    public Complaint getComplaint() {
        // When complaint is null this builds a new Complaint on each call without storing it, so
        // changes to the returned object are lost.
        return complaint == null ? new Complaint() : complaint;
    }

    public void setComplaint(Complaint complaint) {
        this.complaint = complaint;
    }
}
