/*
 * Holds one withdrawal record: an amount, a creation time, a fee, a fee rate, a net amount and a
 * state string, each with a plain getter and setter. build, from BaseModel, returns a new instance
 * preset with fixed values and does not copy this one.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.enums.SettlementStatus;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class WithdrawBean extends BaseResponse implements BaseModel {

    private float amount;//体现金额
    private long createTime;//时间
    private float fee;//手续费
    private float feeRate;
    private float realAmount;
    private String state;//状态

    @Override
    public <T extends BaseModel> T build() {
        WithdrawBean withdrawBean = new WithdrawBean();

        withdrawBean.setSuccess(true);
        // The state is stored as the enum constant's name, so here getState returns the string
        // "PAYING"; fee, feeRate and realAmount keep their default of 0.
        withdrawBean.setState(SettlementStatus.PAYING.name());
        withdrawBean.setAmount(400.5f);
        withdrawBean.setCreateTime(456413613L);
        return (T) withdrawBean;
    }

    public float getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public float getFee() {
        return fee;
    }

    public float getFeeRate() {
        return feeRate;
    }

    public float getRealAmount() {
        return realAmount;
    }

    public String getState() {
        // Never returns null: an unset state reads as the empty string.
        return state == null ? "" : state;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public void setFeeRate(float feeRate) {
        this.feeRate = feeRate;
    }

    public void setRealAmount(float realAmount) {
        this.realAmount = realAmount;
    }

    public void setState(String state) {
        this.state = state;
    }
}
