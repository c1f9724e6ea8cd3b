/*
 * Holds one patient's contact and order details, with build() supplying a fixed sample patient.
 * Only getDepartment and getGander change the stored values on the way out; the other getters
 * return the fields as they are, null included.
 */
package com.tormedex.manager.model;

import android.text.TextUtils;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class Patient implements BaseModel {

    /**
     * These fields are package-private, so classes in the same package can change them without the
     * setters.
     */
    String cId;
    String orderNumber;//订单号orderNo
    String department;//所属科室HospitalDepartment
    String name;//病人名字
    String phone;//联系电话linkMobile
    /**
     * Stored as an int, but read back as text through getGander.
     */
    int gander;//性别
    String letters;
    int age;//年龄
    String orderId;
    int type;
public Patient(){

}
    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public String getDepartment() {
        // TextUtils.isEmpty is true for both null and "", so callers always get a non-null string.
        if (TextUtils.isEmpty(department)) {
            return "";
        }
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getGander() {
        // Only 1 maps to "男"; 0, 2 and any other value, including the default 0 of an unset field,
        // give "女".
        return gander == 1 ? "男":"女";
    }

    public void setGander(int gander) {
        this.gander = gander;
    }

    /**
     * May return null when setName was never called.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public  <T extends BaseModel> T build() {
        Patient patient = new Patient();
        patient.setcId("QF0322");
        patient.setOrderNumber("DD20170220");
        patient.setDepartment("骨科");
        patient.setGander(1);
        patient.setName("陈先生");
        patient.setPhone("12300000000");
        patient.setOrderId("kjshjksd");
        patient.setAge(60);
        patient.setType(1);

        return (T) patient;
    }
}
