/*
 * Wraps one response's list of instant orders together with a roll count. The build method
 * assembles a successful response holding four OrderList entries with states 1 to 4. The entries
 * differ in order id, amount, accept type, service count, service index and refund flag. getList
 * never returns null, so callers can iterate it without a check.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class OrderBean extends BaseResponse implements BaseModel {
    private List<OrderList> list;   //即时订单列表
    private int rollCount;  //滚动下单数量

    @Override
    public <T extends BaseModel> T build() {
        OrderBean bean = new OrderBean();
        bean.setSuccess(true);
        bean.setRollCount(5);

        List<OrderList> list = new ArrayList<>();
        OrderList list1 = new OrderList();
        list1.setOrderId("111");
        list1.setMealName("我是待接单");
        list1.setPayCount(5);
        list1.setCustomName("待接单");
        list1.setCustomTel("18900000000");
        list1.setAmount(45);
        list1.setAddress("示例路-示例大厦");
        // Each appointment is 666666 below a ClockTimer reading taken at that moment, so entries
        // built later may carry slightly later times.
        list1.setAppointTime(ClockTimer.getInstance().getTime() - 666666);
        list1.setRemark("无色我发给上的高尚的人格上的如果");
        list1.setState(1);
        list1.setAcceptName("张三");
        list1.setAcceptType(1);
        list1.setServiceCount(1);

        list1.setServiceIndex(3);
        // Only list1 gets start, finish and cancel times and a hospital name. The other three
        // leave those at 0 or null, and getHospitalName on them returns an empty string.
        list1.setStartTime(ClockTimer.getInstance().getTime()- 888888);
        list1.setFinishTime(ClockTimer.getInstance().getTime()- 888888);
        list1.setCancelTime(ClockTimer.getInstance().getTime()- 888888);
        list1.setHospitalName("示例诊所");

        OrderList list2 = new OrderList();
        list2.setOrderId("222");
        list2.setMealName("我是进行中");
        list2.setPayCount(5);
        list2.setCustomName("进行中");
        list2.setCustomTel("18900000000");
        list2.setAmount(55);
        list2.setAddress("示例路-示例大厦");
        list2.setAppointTime(ClockTimer.getInstance().getTime() - 666666);
        list2.setRemark("无色我发给上的高尚的人格上的如果");
        list2.setState(2);
        list2.setAcceptName("张三");
        list2.setAcceptType(2);
        list2.setServiceCount(1);
        list2.setServiceIndex(6);

        OrderList list3 = new OrderList();
        list3.setOrderId("333");
        list3.setMealName("我是已完成");
        list3.setPayCount(5);
        list3.setCustomName("已完成");
        list3.setCustomTel("18900000000");
        list3.setAmount(65);
        list3.setAddress("示例路-示例大厦");
        list3.setAppointTime(ClockTimer.getInstance().getTime() - 666666);
        list3.setRemark("无色我发给上的高尚的人格上的如果");
        list3.setState(3);
        list3.setAcceptName("李四");
        list3.setAcceptType(1);
        list3.setServiceCount(2);
        // Only list3 and list4 set the hand-refund flag, and list4 sets false, which equals the
        // default, so only list3 reads true.
        list3.setNeedHandRefund(true);
        list3.setServiceIndex(9);

        OrderList list4 = new OrderList();
        list4.setOrderId("4444");
        list4.setMealName("我是已取消");
        list4.setPayCount(5);
        list4.setCustomName("已取消");
        list4.setCustomTel("18900000000");
        list4.setAmount(76);
        list4.setAddress("示例路-示例大厦");
        list4.setAppointTime(ClockTimer.getInstance().getTime() - 666666);
        list4.setRemark("无色我发给上的高尚的人格上的如果");
        list4.setState(4);
        list4.setAcceptName("王五");
        list4.setAcceptType(2);
        list4.setServiceCount(3);
        list4.setNeedHandRefund(false);
        list4.setServiceIndex(13);

        // Entries are added in state order 1, 2, 3, 4, and getList returns them in that order.
        list.add(list1);
        list.add(list2);
        list.add(list3);
        list.add(list4);
        bean.setList(list);
        return (T) bean;
    }

    public List<OrderList> getList() {
        // When no list was set, a new empty ArrayList is returned on each call and is not stored,
        // so items added to it are lost; setList must be used to attach a list.
        return list == null ? new ArrayList<>() : list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<OrderList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
