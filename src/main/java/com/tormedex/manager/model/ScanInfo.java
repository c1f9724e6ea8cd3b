/*
 * Holds payment details for an order: a trade number, a price as text, an int pay type and the
 * order id. Its getters return the fields unchanged, null included. The fields are
 * package-private, so classes in this package can also read them directly.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class ScanInfo implements BaseModel {

    String tradeNo;//交易流水号
    String price;//订单金额
    /**
     * No mapping of payType values is done here; the int is passed through as stored and is 0 by
     * default.
     */
    int payType;
    String orderId;//订单Id

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    @Override
    public <T extends BaseModel> T build() {
        return null;
    }

}
