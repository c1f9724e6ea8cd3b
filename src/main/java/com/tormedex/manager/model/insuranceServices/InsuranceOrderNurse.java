/*
 * Describes one covered person on an insurance order: contract deadline, escorter id and name,
 * avatar URL, ID card number, package id and name, order detail id, and order and policy numbers.
 * It is the element type of InsuranceOrderList's escorter list. It implements Serializable so
 * instances can go through Java serialization. build() returns a new sample with the same values
 * as the first entry in InsuranceOrderList's sample list.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.io.Serializable;

public class InsuranceOrderNurse extends BaseResponse implements BaseModel, Serializable {
    private long contractDeadline;
    private String escorterId;
    private String escorterName;
    private String headUrl;
    private String idCardNum;
    private String mealName;
    private String mealId;
    private String orderDetailId;
    private String orderNo;
    private String policyNo;

    @Override
    public <T extends BaseModel> T build() {
        InsuranceOrderNurse bean= new InsuranceOrderNurse();
        bean.setSuccess(true);
        bean.setEscorterId("021");
        bean.setEscorterName("哈哈");
        bean.setIdCardNum("34653464565476457");
        bean.setContractDeadline(ClockTimer.getInstance().getTime());
        bean.setOrderNo("565467546345");
        bean.setHeadUrl("http://images.example/avatar.jpg");
        bean.setMealName("《护工高级版》");
        bean.setMealId("111");
        return (T) bean;
    }

    public long getContractDeadline() {
        return contractDeadline;
    }

    /**
     * escorterId, escorterName and idCardNum are returned as stored, so unlike this class's other
     * string getters they can return null.
     */
    public String getEscorterId() {
        return escorterId;
    }

    public String getEscorterName() {
        return escorterName;
    }

    public String getHeadUrl() {
        return headUrl==null?"":headUrl;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getMealId() {
        return mealId==null?"":mealId;
    }

    public String getMealName() {
        return mealName==null?"":mealName;
    }

    public String getOrderDetailId() {
        return orderDetailId==null?"":orderDetailId;
    }

    /**
     * A missing order or policy number reads as "---" rather than an empty string.
     */
    public String getOrderNo() {
        return orderNo==null?"---":orderNo;
    }

    public String getPolicyNo() {
        return policyNo==null?"---":policyNo;
    }

    public void setContractDeadline(long contractDeadline) {
        this.contractDeadline = contractDeadline;
    }

    public void setEscorterId(String escorterId) {
        this.escorterId = escorterId;
    }

    public void setEscorterName(String escorterName) {
        this.escorterName = escorterName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }
}
