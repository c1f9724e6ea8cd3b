/*
 * Wraps a roll count and a list of pre-dispatch records for a response. build() assembles a new
 * successful bean with rollCount 0 and a four-entry list made from two record objects. Each
 * record's preTime is the current ClockTimer reading minus 6655434.
 */
package com.tormedex.manager.model.ProtocolManagement;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class PreDispatchRecordBean extends BaseResponse implements BaseModel {

    private int rollCount;

    private List<PreDispatchRecordList> list;

    @Override
    public <T extends BaseModel> T build() {

        PreDispatchRecordBean bean = new PreDispatchRecordBean();
        bean.setSuccess(true);
        // The count is set explicitly to 0, which is also what an unset int would read as.
        bean.setRollCount(0);

        List<PreDispatchRecordList> list = new ArrayList<>();

        PreDispatchRecordList preDispatchRecord = new PreDispatchRecordList();
        // ClockTimer is read separately for each record, so the two preTime values can differ if
        // the clock advances between the calls.
        preDispatchRecord.setPreTime(ClockTimer.getInstance().getTime() - 6655434L);
        preDispatchRecord.setAmount(360.00f);
        preDispatchRecord.setName("张小明发发");
        preDispatchRecord.setEscorterId("22");
        preDispatchRecord.setRecordId("001");
        preDispatchRecord.setOrderId("011");
        preDispatchRecord.setPatientHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        preDispatchRecord.setPatientName("娃娃");
        list.add(preDispatchRecord);

        PreDispatchRecordList preDispatchRecord1 = new PreDispatchRecordList();
        preDispatchRecord1.setPreTime(ClockTimer.getInstance().getTime() - 6655434L);
        preDispatchRecord1.setAmount(240.00f);
        preDispatchRecord1.setName("李四");
        preDispatchRecord1.setEscorterId("002");
        preDispatchRecord1.setRecordId("006");
        preDispatchRecord1.setOrderId("011");
        preDispatchRecord1.setPatientHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        preDispatchRecord1.setPatientName("方法法");

        // The same second object is added three times. The list holds four entries but only two
        // distinct objects, so changing any of the last three entries changes all three.
        list.add(preDispatchRecord1);
        list.add(preDispatchRecord1);
        list.add(preDispatchRecord1);
        bean.setList(list);

        return (T) bean;
    }

    public List<PreDispatchRecordList> getList() {
        // An unset list yields a new empty list per call, and additions to it are not stored.
        return list == null ? new ArrayList<>() : list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<PreDispatchRecordList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
