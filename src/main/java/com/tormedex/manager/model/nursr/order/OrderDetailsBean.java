/*
 * Holds the full set of values for one order as flat fields, read through getters and written
 * through setters, and extends BaseResponse so the success flag travels with them. The build()
 * method produces a separate, fully filled sample instance without touching the receiver, so
 * callers can get populated data with no other source. String getters turn null into an empty
 * string. getOrderStatus and every numeric and boolean getter return the stored value as is, so
 * unset numbers read as 0 and unset flags as false.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.enums.OrderStatus;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class OrderDetailsBean extends BaseResponse implements BaseModel {

    private long acceptTime;
    private int agreeCloseOrder;
    private int applyCloseOrder;
    private long appointmentTime;
    private float arrears;
    private int beingServedAge;
    private String beingServedGender;
    private String beingServedName;
    private String beingServedPhone;
    private long completeTime;
    private String customerAvatar;
    private String customerName;
    private int daysServed;
    private long finishApplyTime;
    private boolean hasServiceRecord;
    /**
     * The field keeps an "is" prefix while its accessors are setCareTasks and isCareTasks, so by
     * its accessors the property is named careTasks.
     */
    private boolean isCareTasks;
    private float needPay;
    private String orderCid;
    private String orderNumber;
    /**
     * Holds an enum constant's name rather than the constant itself; build() stores
     * OrderStatus.SERVICEING.name(), so code reading it must compare against name() or convert it
     * back with OrderStatus.valueOf.
     */
    private String orderStatus;
    private long orderTime;
    private float paid;
    private int payType;
    private int prepaidDays;
    private float realAmount;
    private String reasonEnding;
    private boolean selfEscorter;
    private String serviceAddress;
    private float serviceFee;
    private float serviceFeeRate;
    private long serviceStartTime;
    private String setMealCId;
    private String setMealCover;
    private int setMealDays;
    private float setMealPrice;
    private String setMealTitle;
    private float todayPrice;
    private float totalAchievement;

    /**
     * The cast to T is unchecked. The caller picks T at the call site, and if T is not
     * OrderDetailsBean or a supertype of it, the ClassCastException is raised where the result is
     * assigned, not inside this method.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        // A new instance is filled and returned, so the object that build() is called on keeps its
        // own field values unchanged.
        OrderDetailsBean bean = new OrderDetailsBean();
        bean.setSuccess(true);
        bean.setOrderCid("01");
        bean.setSetMealCId("001");
        bean.setSetMealCover("https://img-blog.csdn.net/20160413112832792?watermark/2/text/aHR0cDovL2Jsb2cuY3Nkbi5uZXQv/font/5a6L5L2T/fontsize/400/fill/I0JBQkFCMA==/dissolve/70/gravity/Center");
        bean.setSetMealTitle("全天照护");
        bean.setSetMealPrice(100f);
        bean.setSetMealDays(1);
        bean.setCustomerAvatar("https://img-blog.csdnimg.cn/20190323161159133.png");
        bean.setCustomerName("开发者");
        bean.setBeingServedGender("男");
        bean.setBeingServedAge(20);
        bean.setBeingServedName("Demo");
        bean.setBeingServedPhone("18900000000");
        bean.setServiceAddress("示例地址");
        bean.setOrderNumber("4151325164846463");
        // Each time stamp is in milliseconds since the epoch. Subtracting 10000 places it ten
        // seconds before build() runs. Each System.currentTimeMillis() call is read separately, so
        // these sample times can differ from one another by a few milliseconds.
        bean.setOrderTime(System.currentTimeMillis() - 10000);
        bean.setServiceStartTime(System.currentTimeMillis() - 10000);
        bean.setCompleteTime(System.currentTimeMillis() - 10000);
        bean.setOrderStatus(OrderStatus.SERVICEING.name());
        bean.setAcceptTime(System.currentTimeMillis() - 10000);
        bean.setCareTasks(true);
        bean.setHasServiceRecord(true);
        bean.setSelfEscorter(false);
        bean.setPrepaidDays(10);
        bean.setDaysServed(5);
        // Unlike the other sample times, this one is a fixed constant, so it stays the same on
        // every build instead of following the clock.
        bean.setAppointmentTime(1621493547000L);
        bean.setReasonEnding("完成照护任务了!");
        // Close-order state is an int, not a boolean. This sample uses -1 for the apply side and 0
        // for the agree side, and OrderList's sample also uses 1, so code reading these must
        // handle more than two values.
        bean.setApplyCloseOrder(-1);
        bean.setAgreeCloseOrder(0);
        // Taken with no offset, so it is read last and is the latest of this sample's clock-based
        // time stamps.
        bean.setFinishApplyTime(System.currentTimeMillis());
        // 费用详情
        bean.setPayType(1);
        bean.setTotalAchievement(1000f);
        bean.setServiceFee(123f);
        bean.setServiceFeeRate(10f);
        // The sample amounts are independent constants: realAmount 999 is not computed from
        // totalAchievement 1000, serviceFee 123 or serviceFeeRate 10. Nothing in this class
        // derives one amount from another, so changing one leaves the rest as they were.
        bean.setRealAmount(999f);
        bean.setArrears(456f);
        return (T) bean;
    }

    public long getAcceptTime() {
        return acceptTime;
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

    public float getArrears() {
        return arrears;
    }

    public int getBeingServedAge() {
        return beingServedAge;
    }

    public String getBeingServedGender() {
        // Null becomes "", so callers can use the result without a null check; an empty string set
        // on purpose reads the same as one never set.
        return beingServedGender == null ? "" : beingServedGender;
    }

    public String getBeingServedName() {
        return beingServedName == null ? "" : beingServedName;
    }

    public String getBeingServedPhone() {
        return beingServedPhone == null ? "" : beingServedPhone;
    }

    public long getCompleteTime() {
        return completeTime;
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

    public float getNeedPay() {
        return needPay;
    }

    public String getOrderCid() {
        return orderCid == null ? "" : orderCid;
    }

    public String getOrderNumber() {
        return orderNumber == null ? "" : orderNumber;
    }

    public String getOrderStatus() {
        // Returns null when never set, unlike the neighbouring string getters, so callers must
        // check for null before comparing or calling methods on it.
        return orderStatus;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public float getPaid() {
        return paid;
    }

    public int getPayType() {
        return payType;
    }

    public int getPrepaidDays() {
        return prepaidDays;
    }

    public float getRealAmount() {
        return realAmount;
    }

    public String getReasonEnding() {
        return reasonEnding == null ? "" : reasonEnding;
    }

    public String getServiceAddress() {
        return serviceAddress == null ? "" : serviceAddress;
    }

    public float getServiceFee() {
        return serviceFee;
    }

    public float getServiceFeeRate() {
        return serviceFeeRate;
    }

    public long getServiceStartTime() {
        return serviceStartTime;
    }

    public String getSetMealCId() {
        return setMealCId == null ? "" : setMealCId;
    }

    public String getSetMealCover() {
        return setMealCover == null ? "" : setMealCover;
    }

    public int getSetMealDays() {
        return setMealDays;
    }

    public float getSetMealPrice() {
        return setMealPrice;
    }

    public String getSetMealTitle() {
        return setMealTitle == null ? "" : setMealTitle;
    }

    public float getTodayPrice() {
        return todayPrice;
    }

    public float getTotalAchievement() {
        return totalAchievement;
    }

    /**
     * Reads the isCareTasks field, which setCareTasks is the only method to write.
     */
    public boolean isCareTasks() {
        return isCareTasks;
    }

    public boolean isHasServiceRecord() {
        return hasServiceRecord;
    }

    public boolean isSelfEscorter() {
        return selfEscorter;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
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

    public void setArrears(float arrears) {
        this.arrears = arrears;
    }

    public void setBeingServedAge(int beingServedAge) {
        this.beingServedAge = beingServedAge;
    }

    public void setBeingServedGender(String beingServedGender) {
        this.beingServedGender = beingServedGender;
    }

    public void setBeingServedName(String beingServedName) {
        this.beingServedName = beingServedName;
    }

    public void setBeingServedPhone(String beingServedPhone) {
        this.beingServedPhone = beingServedPhone;
    }

    /**
     * Assigns without "this." because the parameter name careTasks differs from the field name
     * isCareTasks.
     */
    public void setCareTasks(boolean careTasks) {
        isCareTasks = careTasks;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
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

    public void setNeedPay(float needPay) {
        this.needPay = needPay;
    }

    public void setOrderCid(String orderCid) {
        this.orderCid = orderCid;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setPaid(float paid) {
        this.paid = paid;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrepaidDays(int prepaidDays) {
        this.prepaidDays = prepaidDays;
    }

    public void setRealAmount(float realAmount) {
        this.realAmount = realAmount;
    }

    public void setReasonEnding(String reasonEnding) {
        this.reasonEnding = reasonEnding;
    }

    public void setSelfEscorter(boolean selfEscorter) {
        this.selfEscorter = selfEscorter;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setServiceFee(float serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setServiceFeeRate(float serviceFeeRate) {
        this.serviceFeeRate = serviceFeeRate;
    }

    public void setServiceStartTime(long serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public void setSetMealCId(String setMealCId) {
        this.setMealCId = setMealCId;
    }

    public void setSetMealCover(String setMealCover) {
        this.setMealCover = setMealCover;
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

    public void setTodayPrice(float todayPrice) {
        this.todayPrice = todayPrice;
    }

    public void setTotalAchievement(float totalAchievement) {
        this.totalAchievement = totalAchievement;
    }

}
