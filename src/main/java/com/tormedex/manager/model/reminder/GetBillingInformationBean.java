package com.tormedex.manager.model.reminder;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * Billing information of a payment reminder for the chosen orders: the fee per message, the
 * total and the head pictures of the customers reminded (comma separated).
 */
public class GetBillingInformationBean extends BaseResponse implements BaseModel {
    private float serviceFee;
    private float totalFee;
    private String customHeadUrls;

    public float getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(float serviceFee) {
        this.serviceFee = serviceFee;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public String getCustomHeadUrls() {
        return customHeadUrls == null ? "" : customHeadUrls;
    }

    public void setCustomHeadUrls(String customHeadUrls) {
        this.customHeadUrls = customHeadUrls;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        GetBillingInformationBean bean = new GetBillingInformationBean();
        bean.setSuccess(true);
        bean.setServiceFee(0.1f);
        bean.setTotalFee(0.1f);
        bean.setCustomHeadUrls("");
        return (T) bean;
    }
}
