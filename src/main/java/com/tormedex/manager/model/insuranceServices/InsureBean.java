/*
 * Carries the result returned after insuring: an order id, a paid flag and four link strings, with
 * build() producing a new instance holding fixed values. Each string getter turns a null field
 * into an empty string, so callers can test for a missing link with isEmpty() instead of a null
 * check; payed stays false until set.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * 投保之后返回的
 */
public class InsureBean extends BaseResponse implements BaseModel {
    private String endorseUrl;
    private String invoiceUrl;
    private String orderId;
    private boolean payed;
    private String payUrl;
    private String policyUrl;

    @Override
    public <T extends BaseModel> T build() {
        InsureBean bean=new InsureBean();
        bean.setSuccess(true);
        bean.setPayUrl("https://www.baidu.com/");
        bean.setOrderId("001");
        bean.setPayed(true);
        bean.setPolicyUrl("https://www.baidu.com/");
        bean.setInvoiceUrl("https://www.baidu.com/");
        bean.setEndorseUrl("https://www.baidu.com/");
        return (T) bean;
    }

    public String getEndorseUrl() {
        if (this.endorseUrl==null){
            return "";
        }
        return endorseUrl;
    }

    public String getInvoiceUrl() {
        if (this.invoiceUrl==null){
            return "";
        }
        return invoiceUrl;
    }

    public String getOrderId() {
        if (this.orderId==null){
            return "";
        }
        return orderId;
    }

    public String getPayUrl() {
        if (this.payUrl==null){
            return "";
        }
        return payUrl;
    }

    public String getPolicyUrl() {
        if (this.policyUrl==null){
            return "";
        }
        return policyUrl;
    }

    /**
     * No null guard is needed because a boolean field is false when never set.
     */
    public boolean isPayed() {
        return payed;
    }

    public void setEndorseUrl(String endorseUrl) {
        this.endorseUrl = endorseUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }
}
