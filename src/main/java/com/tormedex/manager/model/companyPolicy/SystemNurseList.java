/*
 * Holds one caregiver's display data, a resigned flag, a signature picture URL, an id and sign
 * details. Only getHospitalName maps null to an empty string; the other String getters return the
 * stored value as is, so callers must handle null. build() returns a new instance with fixed
 * sample values.
 */
package com.tormedex.manager.model.companyPolicy;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class SystemNurseList extends BaseResponse implements BaseModel {
    private String avatar;
    private String name;
    private String tel;
    private String hospitalName;

    /**
     * Primitive long, so it reads 0 until set; getViewTime boxes it into a Long.
     */
    private long viewTime;
    private boolean dimission; // 是否是离职员工
    private boolean isOnLine;
    /**
     * 签名路径
     */
    private String pictureUrl;

    /**
     * 护工id
     */
    private String nurseId;

    /**
     * Defaults to 0, as does signType; build() sets neither.
     */
    private int type;

    /**
     * 签字类型
     */
    private int signType;

    @Override
    public <T extends BaseModel> T build() {
        SystemNurseList systemNurse = new SystemNurseList();
        systemNurse.setSuccess(true);
        systemNurse.setAvatar("https://example.com/avatar/nurse123");
        systemNurse.setName("张三");
        systemNurse.setTel("13800138000");
        systemNurse.setHospitalName("北京协和医院");
        systemNurse.setViewTime(System.currentTimeMillis());
        systemNurse.setDimission(false);
        systemNurse.setPictureUrl("https://example.com/signature/nurse123");
        systemNurse.setNurseId("nurse123");
        return (T) systemNurse;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getDimission() {
        return dimission;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public String getName() {
        return name;
    }

    public String getNurseId() {
        return nurseId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getSignType() {
        return signType;
    }

    public String getTel() {
        return tel;
    }

    public int getType() {
        return type;
    }

    public Long getViewTime() {
        return viewTime;
    }

    /**
     * Reports online only when signType equals 1. With build()'s values signType stays 0, so this
     * returns false.
     */
    public boolean isOnLine() {
        return signType == 1;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Takes a Boolean but stores it in a primitive, so passing null throws NullPointerException on
     * unboxing.
     */
    public void setDimission(Boolean dimission) {
        this.dimission = dimission;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The same unboxing rule applies: a null Long throws NullPointerException.
     */
    public void setViewTime(Long viewTime) {
        this.viewTime = viewTime;
    }
}
