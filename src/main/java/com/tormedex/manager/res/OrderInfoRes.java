/*
 * Response holding one OrderInfo record; build returns a separate successful instance whose record
 * comes from ModelUtils.buildModel.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.model.OrderInfo;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

public class OrderInfoRes extends BaseResponse implements BaseModel {
    OrderInfo orderRecords;

    /**
     * Unlike the list getters in this package, this returns the field as is, so it is null until
     * setOrderRecords runs.
     */
    public OrderInfo getOrderRecords() {
        return orderRecords;
    }

    public void setOrderRecords(OrderInfo orderRecords) {
        this.orderRecords = orderRecords;
    }

    @Override
    public <T extends BaseModel> T build() {
        OrderInfoRes res = new OrderInfoRes();
        res.setSuccess(true);
        res.setOrderRecords(ModelUtils.buildModel(OrderInfo.class));
        return (T) res;
    }
}
