/*
 * One payment entry with an amount, two order numbers and an isOld flag. build() returns a new
 * entry with the amount and both numbers set and isOld left false. The string getters return ""
 * instead of null.
 */
package com.tormedex.manager.model.refundNote;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class PaymentRecordList extends BaseResponse implements BaseModel {
    /**
     * Defaults to false and changes only through setOld.
     */
    private boolean isOld;
    private float amount;                           // 订单金额
    private String wxOrderNo;                       // 微信单号
    private String businessOrderNo;                 // 商户单号

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        PaymentRecordList paymentRecordList = new PaymentRecordList();
        paymentRecordList.setAmount(333f);
        paymentRecordList.setWxOrderNo("3534534534");
        paymentRecordList.setBusinessOrderNo("453456345634");
        return (T) paymentRecordList;
    }

    public float getAmount() {
        return amount;
    }

    public String getBusinessOrderNo() {
        // The null-to-empty mapping here and in getWxOrderNo lets text views bind directly.
        return businessOrderNo == null ? "" : businessOrderNo;
    }

    public String getWxOrderNo() {
        return wxOrderNo == null ? "" : wxOrderNo;
    }

    public boolean isOld() {
        return isOld;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setBusinessOrderNo(String businessOrderNo) {
        this.businessOrderNo = businessOrderNo;
    }

    public void setOld(boolean old) {
        isOld = old;
    }

    public void setWxOrderNo(String wxOrderNo) {
        this.wxOrderNo = wxOrderNo;
    }
}
