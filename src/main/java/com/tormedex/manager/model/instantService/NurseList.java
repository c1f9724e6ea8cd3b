/*
 * Carries one escort's details: identity, contact, gender, age, cash total, current order, service
 * counts, acceptance flag and an index letter. Getters for id, name, avatar link and phone turn
 * null into an empty string. Gender is stored as an int but read back as a Chinese label. As a
 * BaseModel, its build method yields a new instance filled with fixed values.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class NurseList extends BaseResponse implements BaseModel {
    private String escortId; //护工ID
    private String escortName; //护工姓名
    private String headUrl;//头像
    private int gender; //性别 1男，其他为女
    private int age;    //年龄
    private String tel; //电话
    private float amount; //现金合计
    private String orderId; //本次接单ID
    private int serviceNum; //服务单数

    private String customName; //客户姓名
    private boolean isCanAccept;//是否可接单

    /**
     * Unlike the other fields, this one has no private modifier, so classes in the same package
     * can read or write it directly as well as through getLetters and setLetters.
     */
    String letters;//索引字母

    private int orderNum;// 服务单数

    @Override
    public <T extends BaseModel> T build() {
        NurseList list = new NurseList();
        list.setEscortId("001");
        list.setEscortName("画虎");
        list.setHeadUrl("http://images.example/avatar.jpg");
        list.setGender(1);
        list.setAge(35);
        list.setTel("18900000009");
        list.setCanAccept(false);
        return (T) list;
    }

    public int getAge() {
        return age;
    }

    public float getAmount() {
        return amount;
    }

    public String getCustomName() {
        return customName;
    }

    public String getEscortId() {
        return escortId == null ? "" : escortId;
    }

    public String getEscortName() {
        return escortName == null ? "" : escortName;
    }

    /**
     * Maps the stored int to a label: 1 gives 男, while 0, 2 or any other value gives 女. An unset
     * field holds the default 0, so it also reads as 女.
     */
    public String getGender() {
        return  gender == 1 ? "男" : "女";
    }

    public String getHeadUrl() {
        return headUrl == null ? "" : headUrl;
    }

    public String getLetters() {
        return letters;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public boolean isCanAccept() {
        return isCanAccept;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * The setter drops the is prefix that the field and isCanAccept keep, so both names refer to
     * the same flag.
     */
    public void setCanAccept(boolean canAccept) {
        isCanAccept = canAccept;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setEscortId(String escortId) {
        this.escortId = escortId;
    }

    public void setEscortName(String escortName) {
        this.escortName = escortName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
