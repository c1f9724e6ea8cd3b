/*
 * Describes one order with an outstanding amount: patient, hospital and department, bed, service
 * address, contact phone, channel, timing and several flags. Most string getters map null to an
 * empty string, but orderId, bedNum, serviceAddress and patientName are returned as stored and may
 * be null. build() returns a successful response filled with fixed values. equals() treats two
 * orders as equal when their hospital ids match, whatever the other fields hold.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.io.Serializable;

public class ArrearOrder extends BaseResponse implements Serializable, BaseModel {
    /**
     * orderId, arrears, lastTime, patientName, serviceAddress and type are package-private, so
     * classes in this package can read them directly.
     */
    String orderId;
    /**
     * The outstanding amount as a float; build() sets it to 55.
     */
    float arrears;
    /**
     * A long that build() fills from System.currentTimeMillis(), so there it holds epoch
     * milliseconds.
     */
    long lastTime;
    String patientName;
    private String departmentId;//科室部门编号
    private String departmentName;//科室部门名称
    String serviceAddress;
    int type;
    private int orderNumber;
    private String hospitalId;//总院编号
    private String hospitalName;//总院名称
    private String bedNum;//床号
    private boolean isExpediting;//是否加急
    private boolean isMultipleChoice;//是否多选
    private boolean isClick;//是否点击
    private String channel;
    /**
     * Read through isStatus(). build() sets it to false while setting openOrder to true.
     */
    private boolean status;
    private String phone;//(string, optional): 患者联系方式
    private boolean openOrder;//欠费订单是否可以开启接单
    public boolean isStatus() {
        return status;
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isOpenOrder() {
        return openOrder;
    }

    public void setOpenOrder(boolean openOrder) {
        this.openOrder = openOrder;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getHospitalId() {
        return hospitalId == null ? "" : hospitalId;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public String getBedNum() {
        return bedNum;
    }

    public boolean isExpediting() {
        return isExpediting;
    }

    public boolean isMultipleChoice() {
        return isMultipleChoice;
    }

    /**
     * setExpediting and setMultipleChoice write the is-prefixed fields, so the property names the
     * accessors use drop that prefix.
     */
    public void setExpediting(boolean expediting) {
        isExpediting = expediting;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        isMultipleChoice = multipleChoice;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public String getDepartmentId() {
        return departmentId == null ? "" : departmentId;
    }

    public String getDepartmentName() {
        return departmentName == null ? "" : departmentName;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getArrears() {
        return arrears;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setArrears(float arrears) {
        this.arrears = arrears;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public int getType() {
        return type;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public <T extends BaseModel> T build() {
        // Fills every field except orderNumber, isExpediting, isMultipleChoice and isClick, which
        // keep their defaults of 0 and false.
        ArrearOrder order = new ArrearOrder();
        order.setSuccess(true);
        order.setOrderId("ksfhkshfas");
        order.setPatientName("张三");
        order.setArrears(55f);
        // lastTime comes from the clock, so two built orders can differ in this field even though
        // equals() reports them equal.
        order.setLastTime(System.currentTimeMillis());
        order.setServiceAddress("成都市第五人民医院脑科34床");
        order.setType(1);
        order.setStatus(false);
        order.setPhone("13000000000");
        order.setOpenOrder(true);
        order.setHospitalId("01");
        order.setHospitalName("长安医院");
        order.setDepartmentId("001");
        order.setDepartmentName("脑科");
        order.setBedNum("10");
        order.setChannel("USER_WEIXIN");
        return (T) order;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof ArrearOrder)) return false;
        final ArrearOrder other = (ArrearOrder) o;
        // Only hospitalId decides equality, and it is compared through the getter, which turns
        // null into an empty string. So an order with a null hospitalId equals one with an empty
        // hospitalId. Likewise, two orders for different departments of hospital 01 are equal.
        return this.getHospitalId() != null ? this.getHospitalId().equals(other.getHospitalId()) : other.getHospitalId() == null;
    }
}
