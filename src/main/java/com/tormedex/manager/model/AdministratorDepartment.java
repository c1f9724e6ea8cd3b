/*
 * Wraps a list of department entries in a response object, shaped like Administrator. getList()
 * returns a fresh empty list when none was set. build() marks the response successful and adds
 * four departments with cids 01 to 04, all unselected.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AdministratorDepartment extends BaseResponse implements BaseModel {
    /**
     * Null until setList is called. An empty list returned by the getter is not stored, so adding
     * to it does not change this object.
     */
    private List<AdministratorDepartmentBean> list;

    public List<AdministratorDepartmentBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<AdministratorDepartmentBean> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        AdministratorDepartment administratorDepartment = new AdministratorDepartment();
        administratorDepartment.setSuccess(true);
        List<AdministratorDepartmentBean> list = new ArrayList<>();
        // The four department names are the same strings used as typeName values in
        // Administrator.build().
        AdministratorDepartmentBean depart1 = new AdministratorDepartmentBean();
        depart1.setCid("01");
        depart1.setName("客服部");
        depart1.setSelect(false);
        list.add(depart1);
        AdministratorDepartmentBean depart2 = new AdministratorDepartmentBean();
        depart2.setCid("02");
        depart2.setName("业务部");
        depart2.setSelect(false);
        list.add(depart2);
        AdministratorDepartmentBean depart3 = new AdministratorDepartmentBean();
        depart3.setCid("03");
        depart3.setName("营销部");
        depart3.setSelect(false);
        list.add(depart3);
        AdministratorDepartmentBean depart4 = new AdministratorDepartmentBean();
        depart4.setCid("04");
        depart4.setName("总经办");
        depart4.setSelect(false);
        list.add(depart4);
        administratorDepartment.setList(list);
        return (T) administratorDepartment;
    }
}
