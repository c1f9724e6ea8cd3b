/*
 * Holds one entry of a specific-project listing: patient, hospital, department and bed, the claim
 * text, counts of times and days, the executor's name and phone, a type and order identifiers.
 * build() returns a single entry filled with fixed values. Most String getters turn null into an
 * empty string so display code can skip null checks, but getClaim and getOrderId return their
 * fields as stored.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * Extends BaseResponse like the containing SpecificProjectBean, so each entry also carries the
 * inherited response fields.
 */
public class SpecificProjectList extends BaseResponse implements BaseModel {

    private String hospital;
    private String bed;
    private String department;
    private String name;
    private String orderItemId;
    /**
     * times, days and implement are plain ints with no range check and read 0 when never set.
     */
    private int times;
    private int days;
    private String claim;
    /**
     * Kept apart from claim; build() sets both, and only this one has a null-to-empty guard in its
     * getter.
     */
    private String claimStr;
    private String executorPhone;
    private String executorName;
    /**
     * build() here and in SpecificProjectBean only ever uses 0 and 1 for this value.
     */
    private int implement;
    private String type;
    private String orderId;

    @Override
    public <T extends BaseModel> T build() {
        SpecificProjectList data1 = new SpecificProjectList();
        data1.setName("患者甲");
        data1.setHospital("示范诊疗中心");
        data1.setDepartment("神经内科");
        data1.setBed("46");
        data1.setClaim("饭后1小时执行");
        data1.setImplement(1);
        data1.setOrderId("01");
        data1.setExecutorName("护士甲");
        data1.setExecutorPhone("13000000000");
        data1.setTimes(5);
        data1.setDays(1);
        data1.setType("supervise");
        data1.setClaimStr("gsthsd");
        data1.setOrderItemId("001");
        return (T) data1;
    }

    public String getBed() {
        return bed == null ? "" : bed;
    }

    public String getClaim() {
        // Unlike most getters in this class, returns the field as stored, so the result is null
        // when claim was never set.
        return claim;
    }

    public String getClaimStr() {
        return claimStr == null ? "" : claimStr;
    }

    public int getDays() {
        return days;
    }

    public String getDepartment() {
        return department == null ? "" : department;
    }

    public String getExecutorName() {
        return executorName == null ? "" : executorName;
    }

    public String getExecutorPhone() {
        return executorPhone == null ? "" : executorPhone;
    }

    public String getHospital() {
        return hospital == null ? "" : hospital;
    }

    public int getImplement() {
        return implement;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getOrderId() {
        // Also returns null when unset, unlike getOrderItemId, which returns "".
        return orderId;
    }

    public String getOrderItemId() {
        return orderItemId == null ? "" : orderItemId;
    }

    public int getTimes() {
        return times;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public void setClaimStr(String claimStr) {
        this.claimStr = claimStr;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setExecutorName(String executorName) {
        this.executorName = executorName;
    }

    public void setExecutorPhone(String executorPhone) {
        this.executorPhone = executorPhone;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setImplement(int implement) {
        this.implement = implement;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setType(String type) {
        this.type = type;
    }
}
