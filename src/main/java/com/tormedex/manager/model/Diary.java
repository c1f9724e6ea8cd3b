/*
 * Holds one diary entry as the diary list shows it: its order and patient, where the service took
 * place, the text, the picture addresses and the creation time. String getters turn null into
 * empty strings and getPictures turns it into an empty array, so lists can count and loop without
 * null checks. over and showAll default to false.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * A rehabilitation diary entry of an order: text, pictures (addresses) and whether the order is
 * over (then it can no longer be edited). showAll is the list's expanded state.
 */
public class Diary implements BaseModel {
    private String cId;
    private String orderId;
    private String patientName;
    private String serviceAddress;
    private String content;
    private String[] pictures;
    private long createTime;
    private boolean over;
    private boolean showAll;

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

    public String getPatientName() {
        return patientName == null ? "" : patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getServiceAddress() {
        return serviceAddress == null ? "" : serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The stored array itself is returned, so writing into it changes this entry. The empty array
     * given for null is new on each call and not kept.
     */
    public String[] getPictures() {
        return pictures == null ? new String[0] : pictures;
    }

    public void setPictures(String[] pictures) {
        this.pictures = pictures;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isOver() {
        return over;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        Diary bean = new Diary();
        bean.setcId("1");
        bean.setOrderId("1");
        bean.setPatientName("李四");
        bean.setServiceAddress("第一人民医院");
        bean.setContent("今天精神很好，下床走了十分钟");
        // The sample sets an empty array rather than null, though getPictures would give the same
        // result either way.
        bean.setPictures(new String[0]);
        // over stays false, so the sample is still editable.
        bean.setCreateTime(1597635852000L);
        return (T) bean;
    }
}
