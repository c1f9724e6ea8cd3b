/*
 * Pairs one order id with its order number; Invoice keeps a list of these, and both getters give
 * an empty string instead of null.
 */
package com.tormedex.manager.model.invoice;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class OrderNumList extends BaseResponse implements BaseModel {

    private String orderId;
    private String orderNo;

    public String getOrderId() {
        if (orderId == null){
            return "";
        }
        return orderId;
    }

    public String getOrderNo() {
        if (orderNo == null){
            return "";
        }
        return orderNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns a new entry whose fields match the first entry Invoice.build() creates; the
     * unchecked cast fails at the caller if T is not OrderNumList.
     */
    @Override
    public <T extends BaseModel> T build() {
        OrderNumList list = new OrderNumList();
        list.setSuccess(true);
        list.setOrderId("012");
        list.setOrderNo("1212");
        return (T) list;
    }
}
