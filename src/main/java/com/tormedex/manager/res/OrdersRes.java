/*
 * Paged response of Order entries with a roll count and a total count. build returns a separate
 * successful instance with five orders, rollCount 2 and totalCount 3699. Each order starts from
 * ModelUtils.buildModel with a few fields overwritten.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.enums.OrderChannel;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class OrdersRes extends BaseResponse implements BaseModel {
    List<Order> orders;
    int rollCount;
    private int totalCount;
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns a fresh, unstored empty list when orders is null.
     */
    public List<Order> getOrders() {
        return orders == null ? new ArrayList<>() : orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }

    @Override
    public <T extends BaseModel> T build() {
        OrdersRes res = new OrdersRes();
        res.setSuccess(true);
        List<Order> orders = new ArrayList<>();

        // Each order starts from buildModel, and fields not set here keep what it produced; for
        // example, only the first and fifth orders set dispatch and toBeProcessed.
        Order order = ModelUtils.buildModel(Order.class);
        order.setPatientName("陈威萧");
        order.setState(1);
        order.setOpenOrder(false);
        order.setDispatch(true);
        order.setToBeProcessed(true);
        order.setType(0);//订单类型
        // Channels are set two ways: raw strings such as "USER_WEIXIN" on the first, fourth and
        // fifth orders, and OrderChannel getType values on the second and third.
        order.setChannel("USER_WEIXIN");
        order.setParentId("001");
        orders.add(order);

        order = ModelUtils.buildModel(Order.class);
        order.setPatientName("刘晓云");
        order.setState(1);
        order.setTakerName("王思聪王思聪王思聪");
        order.setChannel(OrderChannel.立式屏下单.getType());
        orders.add(order);

        order = ModelUtils.buildModel(Order.class);
        order.setPatientName("王国强");
        order.setState(1);
        order.setTakerName("宝强");
        order.setPreAllocation(true);
        order.setChannel(OrderChannel.公众号下单.getType());
        orders.add(order);

        order = ModelUtils.buildModel(Order.class);
        order.setPatientName("菜花");
        order.setState(1);
        order.setChannel("USER_XCX");
        orders.add(order);

        order = ModelUtils.buildModel(Order.class);
        order.setPatientName("华子");
        order.setState(1);
        order.setChannel("MANAGER_APP");
        order.setDispatch(true);
        order.setToBeProcessed(false);
        orders.add(order);

        res.setOrders(orders);
        // Both counts are set directly and are not computed from the five orders in the list.
        res.setRollCount(2);
        res.setTotalCount(3699);
        return (T) res;
    }
}
