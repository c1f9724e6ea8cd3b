/*
 * Carries a list of RoleList rows with the BaseResponse fields; build() returns a new instance
 * marked successful with two fixed rows, and getList() never yields null.
 */
package com.tormedex.manager.model.permission;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class RoleBean extends BaseResponse implements BaseModel {

    private List<RoleList> list;

    /**
     * Fills a new instance, not the receiver; the cast to T is unchecked, so the caller's T must
     * be RoleBean or a supertype.
     */
    @Override
    public <T extends BaseModel> T build() {
        RoleBean bean = new RoleBean();
        bean.setSuccess(true);

        List<RoleList> list = new ArrayList<>();
        RoleList list1 = new RoleList();
        list1.setRoleId("01");
        list1.setAdminCount(45);
        list1.setAuthCount(25);
        list1.setHospitalCount(23);
        list1.setName("华西");
        list.add(list1);
        RoleList list2 = new RoleList();
        list2.setRoleId("02");
        list2.setAdminCount(10);
        list2.setAuthCount(20);
        list2.setHospitalCount(30);
        list2.setName("四川五医院");
        list.add(list2);

        bean.setList(list);
        return (T) bean;
    }

    /**
     * A missing list gives a fresh empty list that is not stored, so anything added to it is
     * dropped; call setList first to keep changes.
     */
    public List<RoleList> getList() {
        return list == null?new ArrayList<RoleList>():list;
    }

    public void setList(List<RoleList> list) {
        this.list = list;
    }
}
