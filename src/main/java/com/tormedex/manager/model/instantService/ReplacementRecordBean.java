/*
 * Holds a list of ReplacementRecordList entries on top of the BaseResponse fields, and build()
 * produces a ready-made instance for BaseModel callers. build() creates a fresh bean, marks it
 * successful, fills two entries with fixed literal values and the current ClockTimer time, and
 * attaches them through setList.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class ReplacementRecordBean extends BaseResponse implements BaseModel {

    private List<ReplacementRecordList> list;

    /**
     * Each entry reads ClockTimer separately, so the two change times can differ; the bean is cast
     * to whatever T the caller asks for.
     */
    @Override
    public <T extends BaseModel> T build() {
        ReplacementRecordBean bean = new ReplacementRecordBean();
        bean.setSuccess(true);
        List<ReplacementRecordList> list = new ArrayList<>();

        ReplacementRecordList list1 = new ReplacementRecordList();
        list1.setChangeRecordId("122");
        list1.setOldEscorterName("娃娃");
        list1.setNewEscorterName("方法");
        list1.setChangeTime(ClockTimer.getInstance().getTime());
        list1.setSafeOrderNo("456456456");
        list1.setNowEscorterIdNo("12345678901234");
        list1.setNowEscorterName("李四");

        ReplacementRecordList list2 = new ReplacementRecordList();
        list2.setChangeRecordId("123");
        list2.setOldEscorterName("汇丰银");
        list2.setNewEscorterName("上的人");
        list2.setChangeTime(ClockTimer.getInstance().getTime());
        list2.setSafeOrderNo("73567457457");
        list2.setNowEscorterIdNo("12345678901234");
        list2.setNowEscorterName("五分");

        list.add(list1);
        list.add(list2);
        bean.setList(list);
        return (T) bean;
    }


    /**
     * On a null field this returns a new empty list that is not stored, so items added to it are
     * lost; attach a list with setList instead.
     */
    public List<ReplacementRecordList> getList() {
        List<ReplacementRecordList> list = this.list;
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<ReplacementRecordList> list) {
        this.list = list;
    }
}
