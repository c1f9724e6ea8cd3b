/*
 * Describes a service location, meaning place, channel and department names and ids, together with
 * an escort type and two flags. build() returns one fixed instance with most fields set.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class SerAddress implements BaseModel {
    String place;
    String channelName;
    String department;
    String departmentId;
    /**
     * Starts at -1 rather than 0, so getEscortType returns -1 until setEscortType is called.
     */
    int escortType = -1;
    String channelId;
    boolean isSignHospital;
    boolean oneToMore;

    @Override
    public <T extends BaseModel> T build() {
        SerAddress model = new SerAddress();
        model.setPlace("XX区XX路203号");
        model.setChannelName("前锋医院");
        model.setDepartment("骨科");
        model.setEscortType(1);
        model.setChannelId("jkdfhkjsd");
        model.setSignHospital(true);
        model.setOneToMore(true);
        return (T) model;
    }

    /**
     * Unlike getPlace, this getter and the other String getters return null for unset fields, so
     * callers must check them.
     */
    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDepartment() {
        return department;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public int getEscortType() {
        return escortType;
    }

    public String getPlace() {
        return place == null ? "" : place;
    }

    public boolean isOneToMore() {
        return oneToMore;
    }

    public boolean isSignHospital() {
        return isSignHospital;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setEscortType(int escortType) {
        this.escortType = escortType;
    }

    public void setOneToMore(boolean oneToMore) {
        this.oneToMore = oneToMore;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    /**
     * Writes the field isSignHospital, which isSignHospital() returns.
     */
    public void setSignHospital(boolean signHospital) {
        isSignHospital = signHospital;
    }
}
