/*
 * Serializable record of one surcharge order line: the order id and number, the user's avatar
 * address, the patient name and an amount as a float. Unlike its neighbours, it has no build
 * method and does not extend BaseResponse. It appears as the element type of
 * CalculatedByOrderList's feeItemOrderList.
 */
package com.tormedex.manager.model.surcharge;

import java.io.Serializable;

public class AdditionalFeeItem implements Serializable {
    //订单ID
    private String escortOrderId;
    //订单编号
    private String escortOrderNo;
    //订单用户头像地址
    private String headUrl;
    //订单患者姓名
    private String patientName;
    //金额
    private float amount;

    public float getAmount() {
        // Reads 0.0 when never set; as a float it keeps roughly seven significant digits.
        return amount;
    }

    public String getEscortOrderId() {
        return escortOrderId==null?"":escortOrderId;
    }

    public String getEscortOrderNo() {
        return escortOrderNo==null?"":escortOrderNo;
    }

    public String getHeadUrl() {
        return headUrl==null?"":headUrl;
    }

    public String getPatientName() {
        return patientName==null?"":patientName;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setEscortOrderId(String escortOrderId) {
        this.escortOrderId = escortOrderId;
    }

    public void setEscortOrderNo(String escortOrderNo) {
        this.escortOrderNo = escortOrderNo;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
