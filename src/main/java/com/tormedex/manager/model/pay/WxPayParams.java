/*
 * Carries the parameters for one payment as nine strings, with a build() that returns a sample
 * instance. All getters except getPackageValue map null to an empty string.
 */
package com.tormedex.manager.model.pay;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class WxPayParams extends BaseResponse implements BaseModel {

    private String payOderNo;
    private String payOrderId;
    private String payRecordId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;

    /**
     * Only the success flag is set on the new object, so every field of the sample is unset: eight
     * getters return empty strings and getPackageValue returns null. The cast to T is unchecked.
     */
    @Override
    public <T extends BaseModel> T build() {
        WxPayParams wxPayParams = new WxPayParams();
        wxPayParams.setSuccess(true);
        return (T) wxPayParams;
    }

    public String getPayOderNo() {
        return payOderNo == null ? "" : payOderNo;
    }

    public void setPayOderNo(String payOderNo) {
        this.payOderNo = payOderNo;
    }

    public String getPayOrderId() {
        return payOrderId == null ? "" : payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPayRecordId() {
        return payRecordId == null ? "" : payRecordId;
    }

    public void setPayRecordId(String payRecordId) {
        this.payRecordId = payRecordId;
    }

    public String getPartnerId() {
        return partnerId == null ? "" : partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId == null ? "" : prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr == null ? "" : nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    /**
     * The timestamp is kept as a string and returned as stored; nothing here parses or checks its
     * format.
     */
    public String getTimeStamp() {
        return timeStamp == null ? "" : timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Unlike the other getters, this returns the field as it is, so it yields null when unset and
     * callers must check for that.
     */
    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
