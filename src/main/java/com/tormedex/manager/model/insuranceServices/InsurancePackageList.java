/*
 * Describes one insurance package in a list: cover, description, company, package id and name,
 * nullable monthly and yearly amounts, start and end time, and a state code. getTimeString builds
 * a label from the end time and the current ClockTimer time on every call, so the text changes as
 * time passes without any setter being called. build() returns a small sample with only the
 * package fields and amounts set.
 */
package com.tormedex.manager.model.insuranceServices;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class InsurancePackageList extends BaseResponse implements BaseModel {

    private String cover;
    private String des;
    private long endTime;
    private String insureCompany;
    private String mealId;
    private String mealName;
    /**
     * Boxed so an absent price stays null; callers must check for null before unboxing either
     * amount.
     */
    private Float monthAmount;
    private long startTime;
    private int state;
    private String timeString;
    private Float yearAmount;


    @Override
    public <T extends BaseModel> T build() {
        // Start and end time stay 0 and setSuccess is not called on this sample, so getTimeString
        // computes from an end time of 0.
        InsurancePackageList tempBean=new InsurancePackageList();
        tempBean.setMealId("e123");
        tempBean.setMealName("而我个人");
        tempBean.setCover("");
        tempBean.setDes("个沙特和土壤和肉体和人");
        tempBean.setYearAmount(null);
        tempBean.setMonthAmount(150f);
        return (T) tempBean;
    }

    public String getCover() {
        return cover==null?"":cover;
    }

    public String getDes() {
        return des==null?"":des;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getInsureCompany() {
        return insureCompany==null?"":insureCompany;
    }

    public String getMealId() {
        return mealId==null?"":mealId;
    }

    public String getMealName() {
        return mealName==null?"":mealName;
    }

    public Float getMonthAmount() {
        return monthAmount;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    // Built from the end time and the current time; the stored timeString is not used here
    public String getTimeString() {
        // Places the day count from DateUtil2.daysBetween(end time, now) between a fixed prefix
        // and suffix; for a count of 5 the result is "(剩余:5天)".
        return "(剩余:"+ DateUtil2.daysBetween(getEndTime(), ClockTimer.getInstance().getTime())+"天)";
    }

    public Float getYearAmount() {
        return yearAmount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setInsureCompany(String insureCompany) {
        this.insureCompany = insureCompany;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public void setMonthAmount(Float monthAmount) {
        this.monthAmount = monthAmount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public void setYearAmount(Float yearAmount) {
        this.yearAmount = yearAmount;
    }
}
