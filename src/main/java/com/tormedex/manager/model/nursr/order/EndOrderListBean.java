/*
 * Holds a roll count and a list of OrderList entries. build() returns a new instance with the
 * success value set, a roll count of 1 and one order whose times are computed from the clock at
 * call time.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class EndOrderListBean extends BaseResponse implements BaseModel {

    private int rollCount;
    /**
     * Exposed through getList and setList rather than through accessors named after the field.
     */
    private List<OrderList> orderList;

    @Override
    public <T extends BaseModel> T build() {
        EndOrderListBean object = new EndOrderListBean();
        object.setSuccess(true);
        object.setRollCount(1);
        List<OrderList> list = new ArrayList<>();
        OrderList orderList1 = new OrderList();
        orderList1.setOrderCid("01");
        orderList1.setCustomerAvatar("");
        orderList1.setCustomerName("开发者");
        // The order time is 10 000 ms before the current System.currentTimeMillis() reading and
        // the appointment time is 10 000 ms after it, so two calls to build() give different
        // times.
        orderList1.setOrderTime(System.currentTimeMillis() - 10000);
        orderList1.setSetMealTitle("全天照护");
        orderList1.setSetMealPrice(100.0F);
        orderList1.setSetMealDays(1);
        orderList1.setServiceAddress("成都顾恋医院");
        orderList1.setContactNumber("18900000000");
        orderList1.setOpenOrder(true);
        orderList1.setHasServiceRecord(true);
        orderList1.setSelfEscorter(false);
        orderList1.setCareTasks(true);
        orderList1.setPrepaidDays(10);
        orderList1.setAppointmentTime(System.currentTimeMillis() + 10000);
        orderList1.setDaysServed(5);
        orderList1.setServiceCharge(15.0F);
        orderList1.setApplyCloseOrder(-1);
        orderList1.setAgreeCloseOrder(-1);
        orderList1.setOrderReceived(true);
        list.add(orderList1);
        object.setList(list);
        return (T) object;
    }

    /**
     * With no list set, returns a new empty list on each call without storing it.
     */
    public List<OrderList> getList() {
        return orderList == null ? new ArrayList<>() : orderList;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<OrderList> list) {
        this.orderList = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
