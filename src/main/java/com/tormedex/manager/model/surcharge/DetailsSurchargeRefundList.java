/*
 * One refund row of a surcharge order. It holds the escort order's id, number, patient name and
 * user avatar, the surcharge item and its order id, and paired refund and payment data, each with
 * a way, a type, a float amount and a long time value. Each String getter maps null to an empty
 * string, while the numeric getters return the raw field, which is 0 when unset. build returns a
 * new instance with nothing set, so all its strings read as empty and all its numbers as 0.
 */
package com.tormedex.manager.model.surcharge;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class DetailsSurchargeRefundList extends BaseResponse implements BaseModel {

    //订单id
    private String escortOrderId;

    //陪护订单号
    private String escortOrderNo;

    //附加费项目名称
    private String additionalFeeItemName;

    //订单患者姓名
    private String escortOrderPationName;

    //订单用户头像地址
    private String escortOrderUserHeadUrl;

    //退款方式
    private String refundWay;

    //退款类型
    private String refundType;

    //退款金额
    private float refundAmount;

    //退款时间（戳）
    private long refundTime;

    //附加费订单ID
    private String escortAdditionalFeeOrderId;

    //支付方式
    private String payWay;

    //支付类型
    private String payType;

    //支付金额
    private float payAmount;

    //支付时间（戳）
    private long payTime;

    public String getAdditionalFeeItemName() {
        return additionalFeeItemName == null ? "" : additionalFeeItemName;
    }

    public String getEscortAdditionalFeeOrderId() {
        return escortAdditionalFeeOrderId == null ? "" : escortAdditionalFeeOrderId;
    }

    public String getEscortOrderId() {
        return escortOrderId == null ? "" : escortOrderId;
    }

    public String getEscortOrderNo() {
        return escortOrderNo == null ? "" : escortOrderNo;
    }

    public String getEscortOrderPationName() {
        return escortOrderPationName == null ? "" : escortOrderPationName;
    }

    public String getEscortOrderUserHeadUrl() {
        return escortOrderUserHeadUrl == null ? "" : escortOrderUserHeadUrl;
    }

    public float getPayAmount() {
        // No method relates payAmount to refundAmount; each holds only what its own setter stored.
        return payAmount;
    }

    public long getPayTime() {
        // payTime is returned exactly as stored; the code fixes no unit for it, and 0 means it was
        // never set.
        return payTime;
    }

    public String getPayType() {
        return payType == null ? "" : payType;
    }

    public String getPayWay() {
        return payWay == null ? "" : payWay;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public long getRefundTime() {
        // Like payTime, this is a raw long that is 0 when unset.
        return refundTime;
    }

    public String getRefundType() {
        return refundType == null ? "" : refundType;
    }

    public String getRefundWay() {
        // refundWay and refundType, like payWay and payType, are free strings; this class checks
        // them against no list of allowed values.
        return refundWay == null ? "" : refundWay;
    }

    public void setAdditionalFeeItemName(String additionalFeeItemName) {
        this.additionalFeeItemName = additionalFeeItemName;
    }

    public void setEscortAdditionalFeeOrderId(String escortAdditionalFeeOrderId) {
        this.escortAdditionalFeeOrderId = escortAdditionalFeeOrderId;
    }

    public void setEscortOrderId(String escortOrderId) {
        this.escortOrderId = escortOrderId;
    }

    public void setEscortOrderNo(String escortOrderNo) {
        this.escortOrderNo = escortOrderNo;
    }

    public void setEscortOrderPationName(String escortOrderPationName) {
        this.escortOrderPationName = escortOrderPationName;
    }

    public void setEscortOrderUserHeadUrl(String escortOrderUserHeadUrl) {
        this.escortOrderUserHeadUrl = escortOrderUserHeadUrl;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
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

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public void setRefundWay(String refundWay) {
        this.refundWay = refundWay;
    }

    @Override
    public <T extends BaseModel> T build() {
        DetailsSurchargeRefundList list = new DetailsSurchargeRefundList();
        // The unchecked cast works for any T this type can be assigned to; otherwise the caller
        // gets a ClassCastException where it uses the result. Unlike the other models here, build
        // sets no fields and does not call setSuccess.
        return (T) list;
    }
}
