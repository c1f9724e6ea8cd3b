/*
 * Carries an order id and a QR-code string for that order. build() sets both to sample values, and
 * the getters turn null into an empty string.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class TypeOrderRes extends BaseResponse implements BaseModel {
    @Override
    public <T extends BaseModel> T build() {
        TypeOrderRes typeOrderRes = new TypeOrderRes();
        typeOrderRes.setSuccess(true);
        typeOrderRes.setOrderId("1232");
        typeOrderRes.setOrderBaseInfoQrCode("https://www.baidu.com/");
        return (T) typeOrderRes;
    }

    private String orderId;

    private String orderBaseInfoQrCode;

    /**
     * Both getters return "" rather than null, so callers can call string methods directly, but an
     * unset value cannot be told apart from an empty one.
     */
    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public String getOrderBaseInfoQrCode() {
        return orderBaseInfoQrCode == null ? "" : orderBaseInfoQrCode;
    }

    public void setOrderBaseInfoQrCode(String orderBaseInfoQrCode) {
        this.orderBaseInfoQrCode = orderBaseInfoQrCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
