/*
 * Response model for one rate application record. It holds applicant and merchant details, two
 * rates, a state code, several timestamps, two display flags and a view type for multi-item lists.
 * build() returns a new populated instance, with three of its timestamps read from ClockTimer at
 * call time. The string getters turn null into "", and getState() folds a stored 0 into -1, so
 * callers never receive null text or a zero state.
 */
package com.tormedex.manager.model.reduceRates;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

public class CompanyRateBean extends BaseResponse implements BaseModel, MultiItemEntity {
    /**
     * View-type codes reported through getItemType(). A multi-item adapter reading MultiItemEntity
     * can map each code to its own layout. New instances start as ITEM_APPLY_RECORD_ONE.
     */
    public static final int ITEM_APPLY_RECORD_ONE = 1;
    public static final int ITEM_APPLY_RECORD_TWO = 2;

    private int itemType = ITEM_APPLY_RECORD_ONE;
    /**
     * Both flags start false and change only through their setters; build() leaves them untouched.
     */
    private boolean isUnfold, isResubmit;

    private boolean isDue;                  // 是否时效过期

    /**
     * Starts at -1. getState() also reports a stored 0 as -1, so callers cannot tell an unset
     * state from 0.
     */
    private int state = -1;                 // 状态
    private long applyTime, deadlineTime, reApplyTime, nextTime, startTime;  // 申请时间,最久申请截止时间,再申请时间,下次申请时间,生效时间
    private float rate, feeRate;            // 费率，通道费率
    private String applyName, tel;          // 申请人名，申请人手机
    private String bussinessName, bussinessNo;  // 商户名，商户号
    private String remark;                  // 备注

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        // A fresh object is created rather than filling this one, so the receiver stays unchanged.
        // The unchecked cast lets callers assign the result to whatever BaseModel type they ask
        // for; a wrong target type fails with ClassCastException at the call site.
        CompanyRateBean bean = new CompanyRateBean();
        bean.setSuccess(true);
        bean.setDue(true);
        bean.setDeadlineTime(1721029162000L);
        bean.setState(2);
        // The next, apply and start times each read ClockTimer separately, so they can differ
        // slightly if the clock moves between reads.
        bean.setNextTime(ClockTimer.getInstance().getTime());
        bean.setRate(80f);
        bean.setApplyName("张三");
        bean.setTel("10000000000");
        bean.setApplyTime(ClockTimer.getInstance().getTime());
        bean.setStartTime(ClockTimer.getInstance().getTime());
        bean.setBussinessName("示例商户");
        bean.setBussinessNo("54645756756");
        bean.setFeeRate(18.5f);
        bean.setRemark("公司的人发申通单号电视收视费带她回家的复印件");
        return (T) bean;
    }

    public String getApplyName() {
        // The string getters map null to an empty string, so views can bind them without null
        // checks.
        return applyName == null ? "" : applyName;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public String getBussinessName() {
        return bussinessName == null ? "" : bussinessName;
    }

    public String getBussinessNo() {
        return bussinessNo == null ? "" : bussinessNo;
    }

    public long getDeadlineTime() {
        return deadlineTime;
    }

    public float getFeeRate() {
        return feeRate;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public long getNextTime() {
        return nextTime;
    }

    public float getRate() {
        return rate;
    }

    public long getReApplyTime() {
        return reApplyTime;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        // Example: after setState(0) this returns -1, and after setState(2) it returns 2. A state
        // that was never set also gives -1.
        return state == 0 ? -1 : state;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public boolean isDue() {
        return isDue;
    }

    public boolean isResubmit() {
        return isResubmit;
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setBussinessName(String bussinessName) {
        this.bussinessName = bussinessName;
    }

    public void setBussinessNo(String bussinessNo) {
        this.bussinessNo = bussinessNo;
    }

    public void setDeadlineTime(long deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public void setDue(boolean due) {
        isDue = due;
    }

    public void setFeeRate(float feeRate) {
        this.feeRate = feeRate;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setReApplyTime(long reApplyTime) {
        this.reApplyTime = reApplyTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResubmit(boolean resubmit) {
        isResubmit = resubmit;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }
}
