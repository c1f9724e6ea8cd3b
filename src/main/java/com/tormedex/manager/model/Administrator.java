/*
 * Wraps a list of AdministratorBean entries in a response object. When no list was set, getList()
 * returns a new empty ArrayList, so the caller can iterate it, but anything added to that list is
 * not stored. build() marks the response successful and fills it with seven entries whose cids run
 * from 01 to 07.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class Administrator extends BaseResponse implements BaseModel {
    /**
     * Stays null until setList is called. The setter keeps the passed reference, so later changes
     * the caller makes to that list show up here.
     */
    private List<AdministratorBean> list;

    public List<AdministratorBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<AdministratorBean> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        Administrator build = new Administrator();
        build.setSuccess(true);
        // Each entry pairs a cid with a matching three-digit typeId, e.g. cid 04 with typeId 004.
        // Several entries share the same typeName.
        List<AdministratorBean> list = new ArrayList<>();
        AdministratorBean e = new AdministratorBean();
        e.setCid("01");
        e.setTypeId("001");
        e.setName("张三");
        e.setTypeName("客服部");
        list.add(e);
        AdministratorBean e1 = new AdministratorBean();
        e1.setCid("02");
        e1.setTypeId("002");
        e1.setName("李四");
        e1.setTypeName("业务部");
        list.add(e1);
        AdministratorBean e2 = new AdministratorBean();
        e2.setCid("03");
        e2.setTypeId("003");
        e2.setName("王二麻子");
        e2.setTypeName("营销部");
        list.add(e2);
        AdministratorBean e3 = new AdministratorBean();
        e3.setCid("04");
        e3.setTypeId("004");
        e3.setName("洪熙官");
        e3.setTypeName("总经办");
        list.add(e3);
        AdministratorBean e4 = new AdministratorBean();
        e4.setCid("05");
        e4.setTypeId("005");
        e4.setName("赵六");
        e4.setTypeName("总经办");
        list.add(e4);
        AdministratorBean e5 = new AdministratorBean();
        e5.setCid("06");
        e5.setTypeId("006");
        e5.setName("钱七");
        e5.setTypeName("营销部");
        list.add(e5);
        AdministratorBean e6 = new AdministratorBean();
        e6.setCid("07");
        e6.setTypeId("007");
        e6.setName("孙八");
        e6.setTypeName("业务部");
        list.add(e6);
        build.setList(list);
        return (T) build;
    }
}
