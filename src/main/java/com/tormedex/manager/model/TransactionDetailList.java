/*
 * One transaction record holding hospital and patient names, order and payment identifiers, pay
 * and order timestamps, amount, payment type and way, a remark and a share ratio. build() fills a
 * single record from fixed values, with times derived from ClockTimer. String getters map null to
 * "", while numeric getters return the stored value, which is 0 when unset.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.enums.PaymentType;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

/**
 * Extends BaseResponse, so a record also carries whatever response fields that class defines.
 */
public class TransactionDetailList extends BaseResponse implements BaseModel {
    private String orderId;
    private String hospitalId;//医院ID
    private String orderNo;//订单编号
    private String holderName; //持卡人姓名
    private String patientName;//患者姓名
    private String hospitalName;//医院Name
    private int type; //交易类型
    /**
     * payTime and orderTime are raw longs; build() derives both from
     * ClockTimer.getInstance().getTime() minus fixed offsets.
     */
    private long payTime;//交易时间
    private float amount;//金额
    private long orderTime;//下单时间
    private String payType;//支付方式：ONLINE-线上，UNDERLINE-线下
    /**
     * Holds the String returned by PaymentType's getType for the chosen constant, not the enum
     * value itself.
     */
    private String payWay;
    private String remark;//备注
    private String payOrderNo;
    /**
     * A float ratio that build() never sets, so it reads 0.0 on a built record.
     */
    private float percentage;//分成比例


    @Override
    public <T extends BaseModel> T build() {
        TransactionDetailList data1 = new TransactionDetailList();
        data1.setType(1);
        data1.setHospitalName("南机医院");
        // Same offsets as TransactionDetailBean: payTime ends up 93333333 units earlier than
        // orderTime, give or take any clock movement between the two getTime calls.
        data1.setPayTime(ClockTimer.getInstance().getTime() - 99999999);
        data1.setPayType("ONLINE");
        data1.setPayWay(PaymentType.微信.getType());
        // The int 345 is widened to the float 345.0.
        data1.setAmount(345);
        data1.setOrderNo("039034");
        data1.setOrderId("35345");
        data1.setPatientName("南昌哥");
        data1.setOrderTime(ClockTimer.getInstance().getTime() - 6666666);
        data1.setRemark("纷纷为发");
        return (T) data1;
    }

    public float getAmount() {
        return amount;
    }

    public String getHolderName() {
        return holderName == null ? "" : holderName;
    }

    public String getHospitalId() {
        return hospitalId == null ? "" : hospitalId;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getPatientName() {
        return patientName == null ? "" : patientName;
    }

    public String getPayOrderNo() {
        return payOrderNo == null ? "" : payOrderNo;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType == null ? "" : payType;
    }

    public String getPayWay() {
        return payWay == null ? "" : payWay;
    }

    public float getPercentage() {
        return percentage;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public int getType() {
        return type;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }
}
