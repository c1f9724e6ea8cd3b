/*
 * Carries the payment parameters of one order as four strings whose getters return an empty string
 * instead of null, with build() producing a sample instance.
 */
package com.tormedex.manager.model.pay;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class AlipayParams extends BaseResponse implements BaseModel {

    private String payOderNo;
    private String payOrderId;
    private String payRecordId;
    private String payInfo;

    /**
     * Returns a new instance with only the success flag set, so each of its getters returns an
     * empty string; the unchecked cast means T must be a type AlipayParams can be assigned to.
     */
    @Override
    public <T extends BaseModel> T build() {
        AlipayParams alipayParams = new AlipayParams();
        alipayParams.setSuccess(true);
        return (T) alipayParams;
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

    public String getPayInfo() {
        return payInfo == null ? "" : payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
