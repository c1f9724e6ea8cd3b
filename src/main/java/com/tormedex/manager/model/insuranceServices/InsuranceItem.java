/*
 * Describes one insurance entry: order identifiers, insurer name, escort count and amount. Its
 * four String getters return an empty string when the field is null, so display code needs no null
 * checks, while the numeric fields default to zero. build() returns a separate sample instance
 * with every field set.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class InsuranceItem extends BaseResponse implements BaseModel{

    private String safeOrderNo;
    private int escorterNum;
    private float amount;
    private String orderId;
    private String orderNo;
    private String insureCompany;

    public float getAmount() {
        return amount;
    }

    public int getEscorterNum() {
        return escorterNum;
    }

    public String getInsureCompany() {
        // An unset or explicitly null value reads back as "", while the field itself stays null;
        // the other three String getters follow the same rule.
        if (insureCompany == null){
            return "";
        }
        return insureCompany;
    }

    public String getOrderId() {
        if (orderId == null){
            return "";
        }
        return orderId;
    }

    public String getOrderNo() {
        if (orderNo == null){
            return "";
        }
        return orderNo;
    }

    public String getSafeOrderNo() {
        if (safeOrderNo == null){
            return "";
        }
        return safeOrderNo;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setEscorterNum(int escorterNum) {
        this.escorterNum = escorterNum;
    }

    public void setInsureCompany(String insureCompany) {
        this.insureCompany = insureCompany;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSafeOrderNo(String safeOrderNo) {
        this.safeOrderNo = safeOrderNo;
    }

    // Builds a sample item
    @Override
    public <T extends BaseModel> T build() {
        // A fresh object is filled, so the receiver is left untouched. The unchecked cast to T
        // depends on the caller expecting an InsuranceItem or a supertype.
        InsuranceItem item5 = new InsuranceItem();
        item5.setSafeOrderNo("SO123456");
        item5.setEscorterNum(10);
        item5.setAmount(500.0f);
        item5.setOrderId("ORD12345");
        item5.setOrderNo("2534253456324645645");
        item5.setInsureCompany("携保");
        return (T) item5;
    }
}
