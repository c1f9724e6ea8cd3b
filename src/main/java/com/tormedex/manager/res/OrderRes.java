/*
 * Response holding one Order; build returns a separate successful instance whose Order starts from
 * ModelUtils.buildModel and then gets fixed state, close-request, dispatch, channel, parent and
 * fee values.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.enums.OrderChannel;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

public class OrderRes extends BaseResponse implements BaseModel {
    Order order;

    public Order getOrder() {
        // A null order is returned as a new Order on each call; that object is not stored, so
        // changes to it are lost.
        return order == null ? new Order() : order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }


    @Override
    public <T extends BaseModel> T build() {
        OrderRes res = new OrderRes();
        res.setSuccess(true);
        Order order = ModelUtils.buildModel(Order.class);
        order.setOpenOrder(true);
        order.setState(1);
        order.setToBeProcessed(false);
        order.setApplyCloseOrder(1);
        order.setReasonEnding("是个商人个人我给他给我个！");
        order.setDispatch(true);
        order.setFinishApplyTime(1621642200000L);//申请结束时间
        // The channel is stored as the type value of an OrderChannel constant rather than as a
        // literal string.
        order.setChannel(OrderChannel.管理员APP端录入.getType());
        order.setParentId("111");
        order.setHasAdditionalFee(true);

        res.setOrder(order);
        return (T) res;
    }
}
