/*
 * Holds one insurance record: amount, start and end times, escorter id and name, an id card
 * number, package id and name, order id, policy number and an integer state. build() returns a new
 * record with fixed values and times taken from ClockTimer. The string getters map null to an
 * empty string, except getPolicyNo(), which returns "---", so a record without a policy number
 * shows three dashes rather than a blank.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

/**
 * 我的保险信息
 */
public class TaInsuranceList extends BaseResponse implements BaseModel {
    //保险金额
    private float amount;
    /**
     * endTime and startTime hold whatever long values are set; nothing checks that start comes
     * before end.
     */
    private long endTime;
    private String escorterId;
    private String escorterName;
    private String idCardNum;
    //套餐
    private String mealId;
    private String mealName;
    private String orderId;
    private String policyNo;
    //服务开始时间
    private long startTime;
    //保险状态
    private int state;

    @Override
    public <T extends BaseModel> T build() {
        TaInsuranceList bean=new TaInsuranceList();
        bean.setSuccess(true);
        bean.setState(3);
        bean.setStartTime(ClockTimer.getInstance().getTime()-998877);
        bean.setEndTime(ClockTimer.getInstance().getTime()-556677);
        bean.setAmount(567);
        bean.setEscorterName("二通过");
        bean.setIdCardNum("53454675476574567");
        bean.setOrderId("65456");
        bean.setMealName("护工标准版");
        bean.setMealId("购买保险的套餐id");
        return (T) bean;
    }

    public float getAmount() {
        return amount;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEscorterId() {
        if (this.escorterId==null){
            return "";
        }
        return escorterId;
    }

    public String getEscorterName() {
        if (this.escorterName==null){
            return "";
        }
        return escorterName;
    }

    public String getIdCardNum() {
        if (this.idCardNum==null){
            return "";
        }
        return idCardNum;
    }

    public String getMealId() {
        if (this.mealId==null){
            return "";
        }
        return mealId;
    }

    public String getMealName() {
        if (this.mealName==null){
            return "";
        }
        return mealName;
    }

    public String getOrderId() {
        if (this.orderId==null){
            return "";
        }
        return orderId;
    }

    public String getPolicyNo() {
        // This is the only getter whose null fallback is not empty, so a caller testing isEmpty()
        // on the policy number will not catch the missing case.
        if (this.policyNo==null){
            return "---";
        }
        return policyNo;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEscorterId(String escorterId) {
        this.escorterId = escorterId;
    }

    public void setEscorterName(String escorterName) {
        this.escorterName = escorterName;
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

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }
}
