/*
 * Response for a list of Complaint objects plus a rollCount int. build() returns a successful
 * instance with five complaints from ModelUtils.buildModel and rollCount 1.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Complaint;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsRes extends BaseResponse implements BaseModel {
    List<Complaint> complaints;
    int rollCount;

    @Override
    public <T extends BaseModel> T build() {
        ComplaintsRes res = new ComplaintsRes();
        res.setSuccess(true);
        List<Complaint> complaints = new ArrayList<>();
        Complaint com;
        // i runs from 1 to 5, so the complaints get types "1" to "5" as strings, in that order.
        for (int i = 1; i < 6; i++) {
            com = ModelUtils.buildModel(Complaint.class);
            com.setType(String.valueOf(i));
            complaints.add(com);
        }
        res.setComplaints(complaints);
        res.setRollCount(1);
        return (T) res;
    }

    public List<Complaint> getComplaints() {
        // When the list is null this returns a new empty list on every call, so additions to it
        // are not kept.
        return complaints == null ? new ArrayList<>() : complaints;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setComplaints(List<Complaint> complaints) {
        this.complaints = complaints;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
