/*
 * Response for a service estimate with a total price, service time, day time and unit price.
 * build() returns a successful instance with fixed values. Each field is set on its own, and
 * nothing in this class computes totalPrice from unitPrice and serviceTime.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class EstimationRes extends BaseResponse implements BaseModel {
    String totalPrice;
    int serviceTime;
    String dayTime;
    String unitPrice;

    @Override
    public <T extends BaseModel> T build() {
        EstimationRes res = new EstimationRes();
        res.setSuccess(true);
        // The total holds thousands separators, so it is display text, and Double.parseDouble on
        // it throws NumberFormatException.
        res.setTotalPrice("300,000,000");
        res.setServiceTime(364);
        // dayTime and unitPrice are strings with two decimal places, while serviceTime is a plain
        // int (364 here).
        res.setDayTime("10.00");
        res.setUnitPrice("160.00");
        return (T) res;
    }

    public String getDayTime() {
        return dayTime;
    }

    public int getServiceTime() {
        return serviceTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
