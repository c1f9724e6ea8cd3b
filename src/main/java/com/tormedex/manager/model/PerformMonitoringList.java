/*
 * Holds one monitored task record: patient, contact, order, department, place, item and executor
 * details, plus day, count and completion values, read and written through bean-style getters and
 * setters. It extends BaseResponse so it can be used as a network response, and it implements
 * BaseModel, whose build() returns a new instance filled with fixed values. Every String getter
 * turns a null field into an empty string, so callers can bind text without null checks. toString
 * reads the raw fields instead, so it prints a null field as the text null.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class PerformMonitoringList extends BaseResponse implements BaseModel {
    private String patientName;
    private String linkMobile;
    private String orderNo;
    private String departmentName;
    private String place;
    private String orderId;
    private String itemName;
    private String itemType;
    private String executerName;
    private String executerMobile;
    private String des;
    private String claim;
    /**
     * Primitive fields default to 0, and completed defaults to false, when a payload or build()
     * leaves them unset. Their getters have no fallback, so a 0 cannot tell a missing value from a
     * real zero.
     */
    private int times;
    private int days;
    private int implement;
    private boolean completed;

    /**
     * Creates a fresh instance and leaves the receiver untouched. Only nine fields are set.
     * orderId, itemType, des, claim, times, days and implement keep their defaults, so their
     * getters give "" and 0. The cast to T is unchecked: if a caller binds the result to another
     * BaseModel type, the ClassCastException is raised at that call site, not here.
     */
    @Override
    public <T extends BaseModel> T build() {
        PerformMonitoringList performMonitoringList = new PerformMonitoringList();
        performMonitoringList.setPatientName("张三");
        performMonitoringList.setLinkMobile("12345678901");
        performMonitoringList.setOrderNo("01");
        performMonitoringList.setDepartmentName("脑科");
        performMonitoringList.setPlace("45");
        performMonitoringList.setItemName("翻身");
        performMonitoringList.setExecuterName("A");
        performMonitoringList.setExecuterMobile("11000000000");
        performMonitoringList.setCompleted(false);
        return (T) performMonitoringList;
    }

    /**
     * Example: with claim never set, getClaim() returns "" rather than null. Each String getter
     * below follows the same pattern.
     */
    public String getClaim() {
        return null == claim ? "" : claim;
    }

    public int getDays() {
        return days;
    }

    public String getDepartmentName() {
        return null == departmentName ? "" : departmentName;
    }

    public String getDes() {
        return null == des ? "" : des;
    }

    public String getExecuterMobile() {
        return null == executerMobile ? "" : executerMobile;
    }

    public String getExecuterName() {
        return null == executerName ? "" : executerName;
    }

    public int getImplement() {
        return implement;
    }

    public String getItemName() {
        return null == itemName ? "" : itemName;
    }

    public String getItemType() {
        return null == itemType ? "" : itemType;
    }

    public String getLinkMobile() {
        return null == linkMobile ? "" : linkMobile;
    }

    public String getOrderId() {
        return null == orderId ? "" : orderId;
    }

    public String getOrderNo() {
        return null == orderNo ? "" : orderNo;
    }

    public String getPatientName() {
        return null == patientName ? "" : patientName;
    }

    public String getPlace() {
        return null == place ? "" : place;
    }

    public int getTimes() {
        return times;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setExecuterMobile(String executerMobile) {
        this.executerMobile = executerMobile;
    }

    public void setExecuterName(String executerName) {
        this.executerName = executerName;
    }

    public void setImplement(int implement) {
        this.implement = implement;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setLinkMobile(String linkMobile) {
        this.linkMobile = linkMobile;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * Lists only nine fields and leaves out orderId, itemType, des, claim, times, days and
     * implement. Because it reads the fields directly rather than through the getters, an unset
     * String shows as null.
     */
    @Override
    public String toString() {
        return "PerformMonitoringList{" +
                "patientName='" + patientName + '\'' +
                ", linkMobile='" + linkMobile + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", place='" + place + '\'' +
                ", itemName='" + itemName + '\'' +
                ", executerName='" + executerName + '\'' +
                ", executerMobile='" + executerMobile + '\'' +
                ", completed=" + completed +
                '}';
    }
}
