/*
 * Holds a set of report figures next to BaseResponse's success flag: two order counts as int and
 * six other figures as strings. Implementing BaseModel lets build() return a fully populated
 * sample instance.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ReportFormRes extends BaseResponse implements BaseModel {

    /**
     * All figures except the two order counts are kept as strings, so callers must parse them; the
     * sample "5000.5" shows they may carry decimals.
     */
    String complaints;
    String costWeiXin;
    int newOrderNum;
    int newWeiOrderNum;
    String payOnLine;
    String serviceCustomers;
    String totalCollection;
    String waitingNum;


    /**
     * Ignores this instance's fields and returns a new object with success set and every figure
     * given a fixed sample value. Because the cast to T is unchecked, asking for a different
     * BaseModel type fails with a ClassCastException only where the caller assigns the result.
     */
    @Override
    public <T extends BaseModel> T build() {
        ReportFormRes reportFormRes = new ReportFormRes();
        reportFormRes.setSuccess(true);
        reportFormRes.setComplaints("15");
        reportFormRes.setCostWeiXin("5000.5");
        reportFormRes.setNewOrderNum(2000);
        reportFormRes.setNewWeiOrderNum(800);
        reportFormRes.setPayOnLine("2450");
        reportFormRes.setServiceCustomers("260");
        reportFormRes.setTotalCollection("8000");
        reportFormRes.setWaitingNum("15");

        return (T) reportFormRes;
    }

    public String getComplaints() {
        return complaints;
    }

    public String getCostWeiXin() {
        return costWeiXin;
    }

    public int getNewOrderNum() {
        return newOrderNum;
    }

    public int getNewWeiOrderNum() {
        return newWeiOrderNum;
    }

    public String getPayOnLine() {
        return payOnLine;
    }

    public String getServiceCustomers() {
        return serviceCustomers;
    }

    public String getTotalCollection() {
        return totalCollection;
    }

    public String getWaitingNum() {
        return waitingNum;
    }

    public void setComplaints(String complaints) {
        this.complaints = complaints;
    }

    public void setCostWeiXin(String costWeiXin) {
        this.costWeiXin = costWeiXin;
    }

    public void setNewOrderNum(int newOrderNum) {
        this.newOrderNum = newOrderNum;
    }

    public void setNewWeiOrderNum(int newWeiOrderNum) {
        this.newWeiOrderNum = newWeiOrderNum;
    }

    public void setPayOnLine(String payOnLine) {
        this.payOnLine = payOnLine;
    }

    public void setServiceCustomers(String serviceCustomers) {
        this.serviceCustomers = serviceCustomers;
    }

    public void setTotalCollection(String totalCollection) {
        this.totalCollection = totalCollection;
    }

    public void setWaitingNum(String waitingNum) {
        this.waitingNum = waitingNum;
    }
}
