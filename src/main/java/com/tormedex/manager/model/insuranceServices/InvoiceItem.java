/*
 * Holds one invoice: amount, creation time (epoch milliseconds as build() sets it), id, link,
 * order count and an integer state. build() returns a new item with fixed values and the current
 * time, and the id and link getters map null to an empty string.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class InvoiceItem extends BaseResponse implements BaseModel {
    private float amount;
    //发票生成时间
    private long dateTime;
    //发票ID
    private String invoiceId;
    //发票地址
    private String invoiceUrl;
    //订单数量
    private int orderCount;
    //状态
    private int state;

    @Override
    public <T extends BaseModel> T build() {
        InvoiceItem item=new InvoiceItem();
        item.setSuccess(true);
        item.setDateTime(System.currentTimeMillis());
        item.setOrderCount(5);
        item.setAmount(123.45f);
        item.setInvoiceUrl("https://example.com/invoice/12345");
        item.setInvoiceId("2323");
        item.setState(2);
        return (T) item;
    }

    public float getAmount() {
        return amount;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getInvoiceId() {
        if (this.invoiceId==null){
            return "";
        }
        return invoiceId;
    }

    public String getInvoiceUrl() {
        if (this.invoiceUrl==null){
            return "";
        }
        return invoiceUrl;
    }

    public int getOrderCount() {
        return orderCount;
    }

    /**
     * state has no range check; any int is stored and returned as given.
     */
    public int getState() {
        return state;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setState(int state) {
        this.state = state;
    }
}
