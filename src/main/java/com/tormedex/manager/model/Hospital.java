/*
 * Holds hospital data: identity, contact and QR-code strings, two long time fields, a count of
 * reports not yet submitted, and a set of boolean flags. build() returns a new instance with only
 * six fields set, and the rest keep Java defaults of null, false or 0. Some getters replace null
 * with "", and others return raw values.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 业务类Hospital，实现BaseModel
 */
public class Hospital implements BaseModel {

    /**
     * The fields from here through noSubNumber are package-private, unlike the private ones below,
     * so classes in this package can access them directly.
     */
    String cId;
    String name;

    String address;
    boolean type;
    /**
     * The boolean fields that start with "is" use accessors without that prefix in their names,
     * for example setSign and isSign for isSign, and setChose and isChose for isChose.
     */
    boolean isSign;//是否签约
    boolean isChose;//是否选中

    int noSubNumber;//未提交报告数量

    private boolean isDisplayFields;
    private String phoneNo;//医院手机号
    private String hospitalQrCode;
    private long deadline;
    private long protectTime;
    private boolean isDelegate;//医院是否托管
    private boolean canUse;//医院是否可用
    private boolean isOverdue;
    private boolean isHistory;
    private boolean showHospitalNurToUser;


    /**
     * An explicit no-argument constructor that leaves every field at its default.
     */
    public Hospital() {
    }

    /**
     * Sets cId, name, address, sign, noSubNumber 3 and canUse false. So a built hospital still has
     * null phoneNo and hospitalQrCode, which come back as "" from their getters, and 0 for
     * deadline and protectTime.
     */
    @Override
    public <T extends  BaseModel>T build() {
        Hospital hospital  = new Hospital();
        hospital.setcId("QF132");
        hospital.setName("前锋医院");
        hospital.setAddress("成都市");
        hospital.setSign(true);
        hospital.setNoSubNumber(3);
        hospital.setCanUse(false);

        return (T)hospital;
    }

    /**
     * No null fallback here, so an unset address comes back as null.
     */
    public String getAddress() {
        return address;
    }

    public long getDeadline() {
        return deadline;
    }

    /**
     * Returns "" when no QR code was set.
     */
    public String getHospitalQrCode() {
        if (hospitalQrCode == null) {
            return "";
        } else {
            return hospitalQrCode;
        }
    }

    /**
     * Returns null when unset, unlike getcId and getPhoneNo, which give "".
     */
    public String getName() {
        return name;
    }

    public int getNoSubNumber() {
        return noSubNumber;
    }

    public String getPhoneNo() {
        if (phoneNo == null) {
            return "";
        } else {
            return phoneNo;
        }
    }

    public long getProtectTime() {
        return protectTime;
    }

    /**
     * Returns "" when no cId was set. This differs from Flow.getcId, which returns the raw value.
     */
    public String getcId() {
        if (cId == null) {
            return "";
        } else {
            return cId;
        }
    }

    public boolean isCanUse() {
        return canUse;
    }

    public boolean isChose() {
        return isChose;
    }

    public boolean isDelegate() {
        return isDelegate;
    }

    public boolean isDisplayFields() {
        return isDisplayFields;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public boolean isShowHospitalNurToUser() {
        return showHospitalNurToUser;
    }

    public boolean isSign() {
        return isSign;
    }

    /**
     * Reads the plain type field; this boolean has no "is" prefix in its field name.
     */
    public boolean isType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    /**
     * Writes the isChose field; the parameter name drops the "is" prefix.
     */
    public void setChose(boolean chose) {
        isChose = chose;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    /**
     * Writes the isDelegate field.
     */
    public void setDelegate(boolean delegate) {
        isDelegate = delegate;
    }

    public void setDisplayFields(boolean displayFields) {
        isDisplayFields = displayFields;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setHospitalQrCode(String hospitalQrCode) {
        this.hospitalQrCode = hospitalQrCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoSubNumber(int noSubNumber) {
        this.noSubNumber = noSubNumber;
    }

    public void setOverdue(boolean overdue) {
        isOverdue = overdue;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setProtectTime(long protectTime) {
        this.protectTime = protectTime;
    }

    public void setShowHospitalNurToUser(boolean showHospitalNurToUser) {
        this.showHospitalNurToUser = showHospitalNurToUser;
    }

    /**
     * Writes the isSign field, which is what build sets to true.
     */
    public void setSign(boolean sign) {
        isSign = sign;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
