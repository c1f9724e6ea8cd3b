/*
 * Describes one pre-dispatch record: time, record and order ids, patient name and head image
 * address, amount, escorter id and name, address, phone and meal name. build() returns a new
 * instance with seven of these fields fixed. It leaves escorterId, address, tel and mealName unset
 * and does not call setSuccess. Every String getter maps null to an empty string.
 */
package com.tormedex.manager.model.ProtocolManagement;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class PreDispatchRecordList extends BaseResponse implements BaseModel {

    private long preTime;
    private String recordId;
    private String orderId;
    private String patientName;
    private String patientHeadUrl;
    /**
     * Stored as a float, so a decimal amount may not be held exactly.
     */
    private float amount ;
    private String escorterId;
    private String name;
    private String address;
    private String tel;

    private String mealName;

    @Override
    public <T extends BaseModel> T build() {
        PreDispatchRecordList preDispatchRecord = new PreDispatchRecordList();
        // Subtracting the constant from the ClockTimer reading places preTime before the moment
        // build() runs.
        preDispatchRecord.setPreTime(ClockTimer.getInstance().getTime() - 6655434L);
        preDispatchRecord.setAmount(360.00f);
        preDispatchRecord.setName("王麻子");
        preDispatchRecord.setRecordId("001");
        preDispatchRecord.setOrderId("011");
        preDispatchRecord.setPatientHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        preDispatchRecord.setPatientName("娃娃");

        return (T) preDispatchRecord;
    }

    /**
     * Turning null into "" means callers never see null text, but they also cannot tell an unset
     * field from an empty one.
     */
    public String getAddress() {
        return address == null ? "" : address;
    }

    /**
     * Reads 0.0 when setAmount has never been called.
     */
    public float getAmount() {
        return amount;
    }

    public String getEscorterId() {
        return escorterId == null ? "" : escorterId;
    }

    public String getMealName() {
        return mealName == null ? "" : mealName;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public String getPatientHeadUrl() {
        return patientHeadUrl == null ? "" : patientHeadUrl;
    }

    public String getPatientName() {
        return patientName == null ? "" : patientName;
    }

    /**
     * Zero when setPreTime has never been called.
     */
    public long getPreTime() {
        return preTime;
    }

    public String getRecordId() {
        return recordId == null ? "" : recordId;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    /**
     * Setters store values without checks. A null is accepted here and later read back as an empty
     * string.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setEscorterId(String escorterId) {
        this.escorterId = escorterId;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPatientHeadUrl(String patientHeadUrl) {
        this.patientHeadUrl = patientHeadUrl;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPreTime(long preTime) {
        this.preTime = preTime;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
