/*
 * Holds four money totals (total, online, offline and refund) as floats on top of BaseResponse's
 * success flag, and build() returns a new instance with fixed totals.
 */
package com.tormedex.manager.model.surcharge;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class SurchargeStatistic extends BaseResponse implements BaseModel {
    private float totalAmount;
    private float onlineAmount;
    private float offlineAmount;
    private float refundAmount;

    /**
     * Each total is set on its own, and nothing here derives one from another, so changing the
     * online or offline amount leaves the total as it was.
     */
    @Override
    public <T extends BaseModel> T build() {
        SurchargeStatistic surchargeStatistic = new SurchargeStatistic();
        surchargeStatistic.setSuccess(true);
        surchargeStatistic.setTotalAmount(33456);
        surchargeStatistic.setOnlineAmount(2323);
        surchargeStatistic.setOfflineAmount(3333);
        surchargeStatistic.setRefundAmount(444);
        return (T) surchargeStatistic;
    }

    public float getOfflineAmount() {
        return offlineAmount;
    }

    public float getOnlineAmount() {
        return onlineAmount;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    /**
     * Setters store each value as given; the class does not check that the parts add up to the
     * total.
     */
    public void setOfflineAmount(float offlineAmount) {
        this.offlineAmount = offlineAmount;
    }

    public void setOnlineAmount(float onlineAmount) {
        this.onlineAmount = onlineAmount;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }
}
