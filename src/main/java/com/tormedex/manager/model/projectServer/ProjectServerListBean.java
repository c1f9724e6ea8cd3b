/*
 * Wraps a list of ProjectServerList entries and an integer rollCount with the BaseResponse fields.
 * build() returns a new instance marked successful with rollCount 2 and three entries that carry
 * fixed deadlines; getList() never yields null.
 */
package com.tormedex.manager.model.projectServer;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ProjectServerListBean extends BaseResponse implements BaseModel {

    private List<ProjectServerList> list;
    private int rollCount;

    @Override
    public <T extends BaseModel> T build() {
        ProjectServerListBean bean = new ProjectServerListBean();
        bean.setSuccess(true);

        // rollCount is set on its own, not from the list size: 2 here while three entries follow.
        bean.setRollCount(2);

        List<ProjectServerList> list = new ArrayList<>();
        ProjectServerList list1 = new ProjectServerList();
        list1.setHospitalId("01");
        list1.setHospitalName("华西医院");
        // Deadlines here are fixed long literals rather than ClockTimer readings, and isDueSoon is
        // set by hand, not derived from them.
        list1.setDeadline(1702523907000l);
        // Only the first entry sets protectTime and isDelegate; the other two keep 0 and false.
        list1.setProtectTime(1729410736000l);
        list1.setDueSoon(true);
        list1.setDelegate(true);
        list.add(list1);
        ProjectServerList list2 = new ProjectServerList();
        list2.setHospitalId("02");
        list2.setHospitalName("川北医院");
        list2.setDeadline(1698047536000l);
        list2.setDueSoon(false);
        list.add(list2);
        ProjectServerList list3 = new ProjectServerList();
        list3.setHospitalId("03");
        list3.setHospitalName("温江医院");
        list3.setDeadline(1698137056000l);
        list3.setDueSoon(false);
        list.add(list3);

        bean.setList(list);
        return (T) bean;
    }

    /**
     * When no list was set this returns a fresh empty list that is not stored.
     */
    public List<ProjectServerList> getList() {
        return list == null?new ArrayList<ProjectServerList>():list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<ProjectServerList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
