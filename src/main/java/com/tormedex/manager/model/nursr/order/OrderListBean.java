/*
 * Wraps a page of OrderList entries together with an isPreArrange flag and a rollCount, and
 * extends BaseResponse for the success flag. build() returns a separate sample with success true,
 * one roll, and two entries whose times, care-task flags and settlement flags differ.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class OrderListBean extends BaseResponse implements BaseModel {

    private List<OrderList> list;
    private boolean isPreArrange;
    private int rollCount;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        OrderListBean bean = new OrderListBean();
        bean.setSuccess(true);
        bean.setPreArrange(false);
        bean.setRollCount(1);

        List<OrderList> list = new ArrayList<>();

        OrderList list1 = new OrderList();
        list1.setOrderCid("01");
        list1.setCustomerAvatar("");
        list1.setCustomerName("开和");
        // This entry's order time comes from ClockTimer while the second entry's uses
        // System.currentTimeMillis(), so the two sample times can differ if that timer and the
        // system clock disagree.
        list1.setOrderTime(ClockTimer.getInstance().getTime() - 10000);
        list1.setSetMealTitle("全天照护");
        list1.setSetMealPrice(1);
        list1.setSetMealDays(1);
        list1.setServiceAddress("就更示例地址");
        list1.setContactNumber("18900000000");
        list1.setOpenOrder(true);
        list1.setHasServiceRecord(true);
        list1.setSelfEscorter(false);
        list1.setCareTasks(false);
        list1.setPrepaidDays(10);
        list1.setAppointmentTime(1621493547000L);
        list1.setDaysServed(5);
        list1.setServiceCharge(15);
        list1.setApplyCloseOrder(-1);
        list1.setAgreeCloseOrder(-1);
        list1.setOrderReceived(true);
        list1.setFinishApplyTime(1621642200000L);
        // The first entry is settled and the second is not, so the sample page holds one entry of
        // each kind.
        list1.setSettlement(true);
        list.add(list1);

        OrderList list2 = new OrderList();
        // Both entries share orderCid "01", so any code that keys entries on it treats them as the
        // same order.
        list2.setOrderCid("01");
        list2.setCustomerAvatar("");
        list2.setCustomerName("开发者2");
        list2.setOrderTime(System.currentTimeMillis() - 10000);
        list2.setSetMealTitle("全天照护");
        list2.setSetMealPrice(1);
        list2.setSetMealDays(1);
        list2.setServiceAddress("示例地址");
        list2.setContactNumber("18900000000");
        list2.setOpenOrder(true);
        list2.setHasServiceRecord(true);
        list2.setSelfEscorter(false);
        list2.setCareTasks(true);
        list2.setPrepaidDays(10);
        // Set ten seconds after the moment build() runs, so this entry's appointment lies in the
        // future when the sample is created.
        list2.setAppointmentTime(System.currentTimeMillis() + 10000);
        list2.setDaysServed(8);
        list2.setServiceCharge(15);
        list2.setApplyCloseOrder(-1);
        list2.setAgreeCloseOrder(-1);
        list2.setOrderReceived(true);
        list2.setFinishApplyTime(1621642200000L);
        list2.setSettlement(false);
        list.add(list2);

        bean.setList(list);
        return (T) bean;
    }

    public List<OrderList> getList() {
        // A null list yields a fresh empty ArrayList that is not stored, so additions made to it
        // are lost. Call setList first if added entries must stay on this bean.
        return list == null ? new ArrayList<>() : list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public boolean isPreArrange() {
        return isPreArrange;
    }

    public void setList(List<OrderList> list) {
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // up through getList.
        this.list = list;
    }

    public void setPreArrange(boolean preArrange) {
        isPreArrange = preArrange;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }

}
