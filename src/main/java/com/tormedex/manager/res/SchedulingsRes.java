/*
 * Wraps a list of Scheduling entries in a response. build() supplies four sample entries, and the
 * getter keeps callers from ever receiving null.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Scheduling;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class SchedulingsRes  extends BaseResponse implements BaseModel {

    List<Scheduling> schedulings;

    /**
     * Each entry comes from ModelUtils.buildModel and then has its billMode overwritten. The
     * resulting order is 1, 0, 0, 1, so a sample covers both values twice.
     */
    @Override
    public <T extends BaseModel> T build() {
        SchedulingsRes schedulingsRes=new SchedulingsRes();
        schedulingsRes.setSuccess(true);
        List<Scheduling> schedulings=new ArrayList<>();
        Scheduling scheduling1= ModelUtils.buildModel(Scheduling.class);
        scheduling1.setBillMode(1);
        schedulings.add(scheduling1);
        Scheduling scheduling2= ModelUtils.buildModel(Scheduling.class);
        scheduling2.setBillMode(0);
        schedulings.add(scheduling2);
        Scheduling scheduling3= ModelUtils.buildModel(Scheduling.class);
        scheduling3.setBillMode(0);
        schedulings.add(scheduling3);
        Scheduling scheduling4= ModelUtils.buildModel(Scheduling.class);
        scheduling4.setBillMode(1);
        schedulings.add(scheduling4);
        schedulingsRes.setSchedulings(schedulings);
        return (T) schedulingsRes;
    }

    /**
     * When the list is unset, this returns a new empty list on every call and does not store it,
     * so anything added to that list is lost.
     */
    public List<Scheduling> getSchedulings() {

        return schedulings==null?new ArrayList<>():schedulings;
    }

    public void setSchedulings(List<Scheduling> schedulings) {
        this.schedulings = schedulings;
    }
}
