/*
 * Wraps a list of ClockGroupBean in a BaseResponse. build() assembles three sample groups in a
 * fixed order and marks the response successful.
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ClockGroupList extends BaseResponse implements BaseModel {

    private List<ClockGroupBean> list;

    @Override
    public <T extends BaseModel> T build() {
        ClockGroupList clockGroupList = new ClockGroupList();
        clockGroupList.setSuccess(true);
        List<ClockGroupBean> list = new ArrayList<>();
        ClockGroupBean bean1 = new ClockGroupBean();
        bean1.setName("研发部");
        bean1.setGroupId("123456");
        bean1.setPersonNum(20);
        bean1.setType(1);
        bean1.setPlaceNum(5);
        list.add(bean1);

        ClockGroupBean bean2 = new ClockGroupBean();
        bean2.setName("市场部");
        bean2.setGroupId("654321");
        bean2.setPersonNum(15);
        bean2.setType(2);
        bean2.setPlaceNum(10);
        list.add(bean2);

        // The third sample has 0 people and 0 places, so the list includes a group whose counts
        // are both zero.
        ClockGroupBean bean3 = new ClockGroupBean();
        bean3.setName("打卡部");
        bean3.setGroupId("11");
        bean3.setPersonNum(0);
        bean3.setType(2);
        bean3.setPlaceNum(0);
        list.add(bean3);
        clockGroupList.setList(list);
        return (T) clockGroupList;
    }

    /**
     * When no list was set, each call returns a new empty ArrayList that is not stored, so items
     * added to it are lost. Call setList to keep a list.
     */
    public List<ClockGroupBean> getList() {
        return list == null ? new ArrayList<>() :list;
    }

    public void setList(List<ClockGroupBean> list) {
        this.list = list;
    }
}
