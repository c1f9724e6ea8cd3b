/*
 * Holds one evaluation of an order as the evaluation list shows it. That covers the order's id and
 * number, the hospital, the patient, the contact phone, a head picture address, the star count and
 * the creation time. String getters return empty strings for null. starLevel and createTime
 * default to 0, so an unset evaluation shows no stars, below the 1 to 5 range.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * A customer's evaluation of an order: who, where, when and the stars (1 to 5).
 */
public class Evaluate implements BaseModel {
    private String cId;
    private String orderId;
    private String orderNum;
    private String hospitalName;
    private String patientName;
    private String contactPhone;
    /**
     * build() never sets this, so the sample's getHeadUrl returns an empty string.
     */
    private String headUrl;
    private int starLevel;
    private long createTime;

    public String getcId() {
        return cId == null ? "" : cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum == null ? "" : orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPatientName() {
        return patientName == null ? "" : patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getContactPhone() {
        return contactPhone == null ? "" : contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getHeadUrl() {
        return headUrl == null ? "" : headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        Evaluate bean = new Evaluate();
        bean.setcId("1");
        bean.setOrderId("1");
        // orderNum is a separate string from orderId; the sample fills both.
        bean.setOrderNum("202008170001");
        bean.setHospitalName("第一人民医院");
        bean.setPatientName("李四");
        bean.setContactPhone("13800000000");
        // 5 is the top of the star range.
        bean.setStarLevel(5);
        bean.setCreateTime(1597635852000L);
        return (T) bean;
    }
}
