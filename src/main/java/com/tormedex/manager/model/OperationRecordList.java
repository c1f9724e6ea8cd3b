/*
 * Describes one service record: total price, amount actually received, unit price, fee, service
 * days, a record id, and start and end times. It extends BaseResponse, so it also carries that
 * type's state, and it implements Serializable. The accessors store and return values as given;
 * only the record id turns null into an empty string. build() returns a new instance with sample
 * values whose times are taken from ClockTimer's current reading.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.io.Serializable;

public class OperationRecordList extends BaseResponse implements BaseModel, Serializable {


    /**
     * 总价格
     */
    private float totalPrice;
    /**
     * 实收金额
     */
    private float realAmout;

    /**
     * 服务单价
     */
    private float unitPrice;

    /**
     * 费用
     */
    private float fee;

    /**
     * 服务天数
     */
    private int serviceDays;

    private String recordId;//服务记录ID

    private long startTime;

    private long endTime;

    public float getRealAmout() {
        return realAmout;
    }

    public void setRealAmout(float realAmout) {
        this.realAmout = realAmout;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(int serviceDays) {
        this.serviceDays = serviceDays;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getFee() {
        return fee;
    }

    public String getRecordId() {
        // A null id reads as an empty string, but the setter still stores null as given.
        return recordId == null ? "" : recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public <T extends BaseModel> T build() {
        OperationRecordList operationRecordList = new OperationRecordList();

        operationRecordList.setRecordId("012");
        // Each time line reads the clock separately. endTime therefore exceeds startTime by 336699
        // - 3366 = 333333, plus however far the clock moved between the two calls.
        operationRecordList.setStartTime(ClockTimer.getInstance().getTime() - 336699L);
        operationRecordList.setEndTime(ClockTimer.getInstance().getTime() - 3366L);
        operationRecordList.setUnitPrice(56.3f);
        operationRecordList.setServiceDays(12);
        operationRecordList.setTotalPrice(365);


        // realAmout and fee are never set here, so in the sample they keep the float default of 0.
        return (T) operationRecordList;
    }
}
