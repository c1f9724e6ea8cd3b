/*
 * Holds a complaint as the complaint screens show it. That covers who made it and in what role,
 * the text, the hospital, the patient and the contact phone, the creation time, and the handler's
 * name, phone and reply. Every String getter turns null into an empty string, so screens can set
 * text without null checks. state and createTime default to 0.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * A complaint from a customer and, once handled (state 1), how it was dealt with.
 */
public class Complaint implements BaseModel {
    private String cId;
    private String name;
    private String type;
    private String content;
    private String hospitalName;
    private String patientName;
    private String contactPhone;
    private long createTime;
    /**
     * 0 until handled. The sample leaves it at 0 and its three deal fields unset, so it stands for
     * an open complaint whose handler fields read as empty strings.
     */
    private int state;
    private String dealName;
    private String dealPhone;
    private String dealContent;

    public String getcId() {
        return cId == null ? "" : cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDealName() {
        return dealName == null ? "" : dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public String getDealPhone() {
        return dealPhone == null ? "" : dealPhone;
    }

    public void setDealPhone(String dealPhone) {
        this.dealPhone = dealPhone;
    }

    public String getDealContent() {
        return dealContent == null ? "" : dealContent;
    }

    public void setDealContent(String dealContent) {
        this.dealContent = dealContent;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        // A new sample is made on each call. Because of the unchecked cast, a caller asking for
        // another model type gets a ClassCastException where the result is assigned, not here.
        Complaint bean = new Complaint();
        bean.setcId("1");
        bean.setName("张三");
        bean.setType("家属");
        bean.setContent("护工服务态度不好");
        bean.setHospitalName("第一人民医院");
        bean.setPatientName("李四");
        bean.setContactPhone("13800000000");
        bean.setCreateTime(1597635852000L);
        return (T) bean;
    }
}
