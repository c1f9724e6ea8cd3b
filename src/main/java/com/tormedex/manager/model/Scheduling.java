/*
 * Describes one scheduled service slot. It holds start and end times as longs, an id, a service
 * name, a patient name, a price as text, an address, an int billing mode and a selection flag.
 * Every getter returns its field unchanged, so the Strings can be null. build returns a fixed
 * sample whose times come from the clock.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class Scheduling implements BaseModel {

    long startTime;
    long endTime;
    String cId;
    String name;
    String patientName;
    String price;
    String address;
    int billMode;
    /**
     * Because the field is named isSelect, the accessors are isSelect and setSelect, and it is
     * false until set.
     */
    boolean isSelect;

    public String getAddress() {
        return address;
    }

    public int getBillMode() {
        return billMode;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPrice() {
        return price;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getcId() {
        return cId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBillMode(int billMode) {
        this.billMode = billMode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    @Override
    public <T extends BaseModel> T build() {
        // Both times are read by separate System.currentTimeMillis calls, endTime first, so each
        // sample differs and the two values need not be equal.
        Scheduling data = new Scheduling();
        data.setcId("PB20170220");
        data.setAddress("前锋医院骨科203床");
        data.setBillMode(0);
        data.setEndTime(System.currentTimeMillis());
        data.setName("一天服务");
        data.setPatientName("王女士");
        // Price is text, so 160 is stored as a String and no arithmetic is done here.
        data.setPrice("160");
        data.setStartTime(System.currentTimeMillis());
        // This is an unchecked cast, so if T is not a supertype of Scheduling, the failure appears
        // where the caller assigns the result.
        return (T) data;
    }
}
