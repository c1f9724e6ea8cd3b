/*
 * Carries a count named rollCount and a list of room patrol records. build() returns a response
 * with rollCount 0 and two records with fixed literal values. Each record's time is computed at
 * build time from the value ClockTimer returns at that moment.
 */
package com.tormedex.manager.model.housePatrol;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class RoomPatrolRecordBean extends BaseResponse implements BaseModel {

    private int rollCount;

    public int getRollCount() {
        return rollCount;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }


    /**
     * 巡房记录列表
     */
    private List<RoomPatrolRecordList> list;

    public List<RoomPatrolRecordList> getList() {
        // A null field yields a new empty list on each call, and that list is not stored.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<RoomPatrolRecordList> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        RoomPatrolRecordBean result = new RoomPatrolRecordBean();
        result.setSuccess(true);
        result.setRollCount(0);
        List<RoomPatrolRecordList> resultList = new ArrayList<>();
        RoomPatrolRecordList data = new RoomPatrolRecordList();
        data.setHousePatrolId("111");
        data.setHousePatrolName("哇哇");
        data.setHousePatrolHead("");
        data.setServerAddress("五医院");
        data.setPatrolStaffName("零零");
        // Each record calls ClockTimer separately and subtracts the same fixed offset, so the two
        // times differ if the value ClockTimer returns changes between the calls.
        data.setHousePatrolTime(ClockTimer.getInstance().getTime() - 45678L);
        resultList.add(data);

        RoomPatrolRecordList data1 = new RoomPatrolRecordList();
        data1.setHousePatrolId("112");
        data1.setHousePatrolName("版本");
        data1.setHousePatrolHead("");
        data1.setServerAddress("三医院");
        data1.setPatrolStaffName("柜柜");
        data1.setHousePatrolTime(ClockTimer.getInstance().getTime() - 45678L);
        resultList.add(data1);
        result.setList(resultList);
        return (T) result;
    }
}
