/*
 * Holds one caregiver row: name, hospital, minimum salary, phone, ID number and fee rate, all as
 * strings, plus flags for a repeated ID number, a repeated phone and a marked row. Every string
 * getter maps null to an empty string. The flags start false until a setter changes them. build()
 * gives a partial sample.
 */
package com.tormedex.manager.model.excel;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class CaregiverInformationList extends BaseResponse implements BaseModel {

    /**
     * 姓名
     */
    private String name;

    /**
     * 所属医院
     */
    private String hospitalId;

    /**
     * 最低薪资
     */
    private String minSalary;

    /**
     * 手机号
     */
    private String tel;

    /**
     * 身份证号
     */
    private String idCardNum;

    /**
     * 服务费率
     */
    private String serviceFeeRate;

    /**
     * 身份证是否重复
     */
    private boolean idCardRepeat;

    /**
     * 手机号是否重复
     */
    private boolean phoneRepeat;


    /**
     * 这一列是否被标注
     */
    private boolean isRed;

    /**
     * build() leaves the ID number unset, so getIdCardNum() on the sample returns an empty string,
     * and all three flags stay false; unlike CaregiverInformationBean.build(), it does not set the
     * success flag.
     */
    @Override
    public <T extends BaseModel> T build() {
        CaregiverInformationList caregiverInformationList = new CaregiverInformationList();
        caregiverInformationList.setHospitalId("中医大省医院");
        caregiverInformationList.setName("赵甲");
        caregiverInformationList.setTel("13000000001");
        caregiverInformationList.setServiceFeeRate("20");
        caregiverInformationList.setMinSalary("2300");

        return (T) caregiverInformationList;
    }

    public String getHospitalId() {
        return hospitalId == null ? "" : hospitalId;
    }

    public String getIdCardNum() {
        return idCardNum == null ? "" : idCardNum;
    }

    /**
     * Salary and fee rate are kept as text, so any arithmetic on them needs the caller to parse
     * them, and an empty string comes back when they are unset.
     */
    public String getMinSalary() {
        return minSalary == null ? "" : minSalary;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getServiceFeeRate() {
        return serviceFeeRate == null ? "" : serviceFeeRate;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public boolean isIdCardRepeat() {
        return idCardRepeat;
    }

    public boolean isPhoneRepeat() {
        return phoneRepeat;
    }

    public boolean isRed() {
        return isRed;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    /**
     * The repeat and marked flags are only stored; nothing in this class computes them from the
     * other fields, so whoever compares rows must set them.
     */
    public void setIdCardRepeat(boolean idCardRepeat) {
        this.idCardRepeat = idCardRepeat;
    }

    public void setMinSalary(String minSalary) {
        this.minSalary = minSalary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneRepeat(boolean phoneRepeat) {
        this.phoneRepeat = phoneRepeat;
    }

    public void setRed(boolean red) {
        isRed = red;
    }

    public void setServiceFeeRate(String serviceFeeRate) {
        this.serviceFeeRate = serviceFeeRate;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
