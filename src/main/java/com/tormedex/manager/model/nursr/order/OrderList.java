/*
 * Holds the values for one entry of an order listing and extends BaseResponse. It is filled either
 * through setters or by build(), which returns a separate sample entry. OrderListBean collects
 * these entries in its list. String getters replace null with "", and getSetMealDays replaces 0
 * with 1; the other getters return the stored value.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class OrderList extends BaseResponse implements BaseModel {

    private int agreeCloseOrder;
    private int applyCloseOrder;
    private long appointmentTime;
    private String contactNumber;
    private String customerAvatar;
    private String customerName;
    private int daysServed;
    private long finishApplyTime;
    private boolean hasServiceRecord;
    private boolean isCareTasks;
    /**
     * Another "is"-prefixed field; its accessors are setSettlement and isSettlement, so by its
     * accessors the property is named settlement.
     */
    private boolean isSettlement;
    private boolean openOrder;
    private String orderCid;
    private boolean orderReceived;
    private long orderTime;
    private int prepaidDays;
    private boolean selfEscorter;
    private String serviceAddress;
    private float serviceCharge;
    private int setMealDays;
    private float setMealPrice;
    private String setMealTitle;

    /**
     * The unchecked cast works as in the other beans: the caller's T decides the result type, and
     * a mismatch fails at the caller's assignment rather than here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        // Unlike the sample builders of the other beans in this package, this one does not call
        // setSuccess, so the flag keeps whatever default BaseResponse gives it.
        OrderList list = new OrderList();
        list.setOrderCid("01");
        list.setContactNumber("");
        list.setCustomerName("开");
        // A fixed constant in milliseconds, so the order time is the same on every build, whereas
        // appointmentTime below tracks the clock at ten seconds before build().
        list.setOrderTime(1612341812000L);
        list.setSetMealTitle("全天照护");
        list.setSetMealPrice(100f);
        list.setSetMealDays(1);
        list.setServiceAddress("发示例地址");
        list.setContactNumber("18900000000");
        list.setHasServiceRecord(false);
        list.setOpenOrder(true);
        list.setSelfEscorter(false);
        list.setCareTasks(false);
        list.setPrepaidDays(15);
        list.setAppointmentTime(System.currentTimeMillis() - 10000);
        list.setDaysServed(5);
        list.setServiceCharge(15);
        // agreeCloseOrder is 1 here while applyCloseOrder stays at its default of 0, because
        // build() never sets it.
        list.setAgreeCloseOrder(1);
        list.setOrderReceived(true);
        return (T) list;
    }

    public int getAgreeCloseOrder() {
        return agreeCloseOrder;
    }

    public int getApplyCloseOrder() {
        return applyCloseOrder;
    }

    public long getAppointmentTime() {
        return appointmentTime;
    }

    public String getContactNumber() {
        return contactNumber == null ? "" : contactNumber;
    }

    public String getCustomerAvatar() {
        return customerAvatar == null ? "" : customerAvatar;
    }

    public String getCustomerName() {
        return customerName == null ? "" : customerName;
    }

    public int getDaysServed() {
        return daysServed;
    }

    public long getFinishApplyTime() {
        return finishApplyTime;
    }

    public String getOrderCid() {
        return orderCid == null ? "" : orderCid;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public int getPrepaidDays() {
        return prepaidDays;
    }

    public String getServiceAddress() {
        return serviceAddress == null ? "" : serviceAddress;
    }

    public float getServiceCharge() {
        return serviceCharge;
    }

    /**
     * A stored 0, including the default of an entry never given a value, reads as 1:
     * setSetMealDays(0) then getSetMealDays() gives 1, while setSetMealDays(3) gives 3. Negative
     * values pass through unchanged.
     */
    public int getSetMealDays() {
        return setMealDays == 0 ? 1 : setMealDays;
    }

    public float getSetMealPrice() {
        return setMealPrice;
    }

    public String getSetMealTitle() {
        return setMealTitle == null ? "" : setMealTitle;
    }

    /**
     * Returns the same int as getAgreeCloseOrder despite its "is" prefix, so both accessors give
     * identical results.
     */
    public int isAgreeCloseOrder() {
        return agreeCloseOrder;
    }

    public boolean isCareTasks() {
        return isCareTasks;
    }

    public boolean isHasServiceRecord() {
        return hasServiceRecord;
    }

    public boolean isOpenOrder() {
        return openOrder;
    }

    public boolean isOrderReceived() {
        return orderReceived;
    }

    public boolean isSelfEscorter() {
        return selfEscorter;
    }

    public boolean isSettlement() {
        return isSettlement;
    }

    public void setAgreeCloseOrder(int agreeCloseOrder) {
        this.agreeCloseOrder = agreeCloseOrder;
    }

    public void setApplyCloseOrder(int applyCloseOrder) {
        this.applyCloseOrder = applyCloseOrder;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setCareTasks(boolean careTasks) {
        isCareTasks = careTasks;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCustomerAvatar(String customerAvatar) {
        this.customerAvatar = customerAvatar;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDaysServed(int daysServed) {
        this.daysServed = daysServed;
    }

    public void setFinishApplyTime(long finishApplyTime) {
        this.finishApplyTime = finishApplyTime;
    }

    public void setHasServiceRecord(boolean hasServiceRecord) {
        this.hasServiceRecord = hasServiceRecord;
    }

    public void setOpenOrder(boolean openOrder) {
        this.openOrder = openOrder;
    }

    public void setOrderCid(String orderCid) {
        this.orderCid = orderCid;
    }

    public void setOrderReceived(boolean orderReceived) {
        this.orderReceived = orderReceived;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setPrepaidDays(int prepaidDays) {
        this.prepaidDays = prepaidDays;
    }

    public void setSelfEscorter(boolean selfEscorter) {
        this.selfEscorter = selfEscorter;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setServiceCharge(float serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setSetMealDays(int setMealDays) {
        this.setMealDays = setMealDays;
    }

    public void setSetMealPrice(float setMealPrice) {
        this.setMealPrice = setMealPrice;
    }

    public void setSetMealTitle(String setMealTitle) {
        this.setMealTitle = setMealTitle;
    }

    public void setSettlement(boolean settlement) {
        isSettlement = settlement;
    }

}
