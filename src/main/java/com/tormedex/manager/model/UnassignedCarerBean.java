/*
 * A response bean holding UnassignedCarerList entries; build() returns a new successful bean with
 * two fixed entries, and getList never returns null.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class UnassignedCarerBean extends BaseResponse implements BaseModel {
    private List<UnassignedCarerList> list;

    @Override
    public <T extends BaseModel> T build() {
        UnassignedCarerBean data = new UnassignedCarerBean();
        data.setSuccess(true);

        List<UnassignedCarerList> list = new ArrayList<>();
        UnassignedCarerList data1 = new UnassignedCarerList();
        data1.setNurseId("012");
        data1.setNurseName("哈哈");
        data1.setTel("13000000000");
        data1.setGender(0);
        data1.setAge(45);
        list.add(data1);

        UnassignedCarerList data2 = new UnassignedCarerList();
        data2.setNurseId("023");
        data2.setNurseName("甜甜");
        data2.setTel("13000000001");
        data2.setGender(0);
        data2.setAge(32);
        list.add(data2);
        data.setList(list);
        return (T) data;
    }

    public List<UnassignedCarerList> getList() {
        // An unset list gives a new empty list that is not kept on the bean, so adding to it
        // changes nothing.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<UnassignedCarerList> list) {
        this.list = list;
    }
}
