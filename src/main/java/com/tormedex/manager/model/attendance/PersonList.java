/*
 * A person record with overlapping pairs of fields: gender and sex, phone and mobile, avater and
 * headUrl, escorterId and personId. GroupPersonnel.build() fills the first of each pair and
 * PersonList.build() the second. String getters return an empty string for null. The two int sex
 * codes are returned as text labels by different rules.
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.model.modelUtils.BaseModel;

import java.io.Serializable;

public class PersonList implements BaseModel, Serializable {

    private int age;
    private String avater;
    private String escorterId;
    private int gender;
    private String name;
    private String phone;

    private String headUrl;
    private int sex;
    private String mobile;
    private String userType;

    private String personId;
    private String adminId;

    /**
     * Defaults to false; build() leaves it unset.
     */
    private boolean isSelected;

    /**
     * The sample fills only personId, name, userType, headUrl, mobile, sex and age. On this
     * sample, getGender() returns "女" from the unset gender field, and getSex() returns the same
     * label from sex 0.
     */
    @Override
    public <T extends BaseModel> T build() {
        PersonList bean = new PersonList();
        bean.setName("张三");
        bean.setPersonId("1");
        bean.setUserType("ESCORT_COMPANY_MANAGER");
        bean.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        bean.setMobile("13800000000");
        bean.setSex(0);
        bean.setAge(44);
        return (T) bean;
    }

    public String getAdminId() {
        return adminId == null ? "":adminId;
    }

    public int getAge() {
        return age;
    }

    public String getAvater() {
        return avater == null ? "": avater;
    }

    public String getEscorterId() {
        return escorterId == null ? "":escorterId;
    }

    /**
     * Only 1 maps to "男". Every other value, including the default 0 and codes such as 2, maps to
     * "女".
     */
    public String getGender() {
        return gender == 1 ? "男" : "女";
    }

    public String getHeadUrl() {
        return headUrl == null ? "":headUrl;
    }

    public String getMobile() {
        return mobile == null ? "":mobile;
    }

    public String getName() {
        return name == null ? "" :name;
    }

    public String getPersonId() {
        return personId == null ? "":personId;
    }

    public String getPhone() {
        return phone == null ? "":phone;
    }

    /**
     * Differs from getGender(): 1 gives "男", 0 gives "女", and any other value such as 2 or -1
     * gives an empty string.
     */
    public String getSex() {
        if(sex == 1){
            return "男";
        }
        if(sex == 0){
            return "女";
        }
        return "";
    }

    public String getUserType() {
        return userType == null ? "":userType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public void setEscorterId(String escorterId) {
        this.escorterId = escorterId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
