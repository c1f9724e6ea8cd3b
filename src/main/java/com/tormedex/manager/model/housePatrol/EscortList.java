/*
 * Describes one escort by id, avatar URL, name, sex, age and phone, all held as strings whose
 * getters return an empty string in place of null. build() returns a single instance with fixed
 * literal values, with sex set to the name of Gender.UNKNOWN.
 */
package com.tormedex.manager.model.housePatrol;

import com.tormedex.manager.api.Gender;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class EscortList extends BaseResponse implements BaseModel {

    /**
     * 在陪人ID
     */
    private String escorterId;

    /**
     * 头像
     */
    private String headUrl;

    /**
     * 在陪人姓名
     */
    private String escorterName;

    /**
     * 性别
     */
    private String sex;

    /**
     * 年龄
     */
    private String age;

    /**
     * 电话
     */
    private String mobile;

    public String getAge() {
        // Age is kept as text, so numeric use needs parsing by the caller. An unset age reads as
        // an empty string, which Integer.parseInt rejects with NumberFormatException.
        return age == null ? "" : age;
    }

    public String getEscorterId() {
        return escorterId == null ? "" : escorterId;
    }

    public String getEscorterName() {
        return escorterName == null ? "" : escorterName;
    }

    public String getHeadUrl() {
        return headUrl == null ? "" : headUrl;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setEscorterId(String escorterId) {
        this.escorterId = escorterId;
    }

    public void setEscorterName(String escorterName) {
        this.escorterName = escorterName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public <T extends BaseModel> T build() {
        EscortList data = new EscortList();
        data.setEscorterId("01");
        data.setHeadUrl("www");
        data.setEscorterName("娃娃");
        // Sex holds Gender.UNKNOWN.name(), the constant's identifier as a string; getSex returns
        // that text, not an enum.
        data.setSex(Gender.UNKNOWN.name());
        data.setAge("36");
        data.setMobile("13000000000");
        return  (T) data;
    }
}
