/*
 * Refund-list response holding an order count and a list of RefundList entries. build() assembles
 * six entries in the states SUCCESS_REFUND and REFUND_ING, mixing online flags, pay-way codes 1
 * and 3, and one carry-forward entry. Their create and finish times are offset back from the
 * ClockTimer value at call time. The entries are added in a fixed order that differs from the
 * order they are declared in.
 */
package com.tormedex.manager.model.refundNote;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class RefundBean extends BaseResponse implements BaseModel {
    private int rollCount;                  // 订单数量
    private List<RefundList> list;          // 订单

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        RefundBean refundBean = new RefundBean();
        refundBean.setSuccess(true);
        // rollCount is stored as given and is not computed from the list size.
        refundBean.setRollCount(1);
        List<RefundList> list = new ArrayList<>();
        RefundList refundList = new RefundList();
        refundList.setOrderId("01");
        refundList.setRefundId("001");
        refundList.setState("SUCCESS_REFUND");
        refundList.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        refundList.setName("张三");
        refundList.setOnline(true);
        refundList.setPayWay(1);
        refundList.setAmount(144f);
        refundList.setAddress("南充市");
        // Worked example: if the clock reads T, createTime is T − 999999 and finishTime is T −
        // 111111, so the finish lands 888888 after creation. Each setter reads the clock anew, so
        // a tick between reads shifts this slightly.
        refundList.setCreateTime(ClockTimer.getInstance().getTime() - 999999);
        refundList.setFinishTime(ClockTimer.getInstance().getTime() - 111111);
        refundList.setRemark("备注111");
        refundList.setCarryForward(false);

        RefundList refundList05 = new RefundList();
        refundList05.setOrderId("02");
        refundList05.setRefundId("002");
        refundList05.setState("SUCCESS_REFUND");
        refundList05.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        refundList05.setName("李四");
        refundList05.setOnline(false);
        refundList05.setPayWay(3);
        refundList05.setAmount(144f);
        refundList05.setAddress("西安市");
        refundList05.setCreateTime(ClockTimer.getInstance().getTime() - 999999);
        refundList05.setFinishTime(ClockTimer.getInstance().getTime() - 111111);
        refundList05.setRemark("备注111");
        refundList05.setCarryForward(false);

        RefundList refundList2 = new RefundList();
        refundList2.setOrderId("03");
        refundList2.setRefundId("003");
        refundList2.setState("REFUND_ING");
        refundList2.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        refundList2.setName("王五");
        refundList2.setOnline(false);
        refundList2.setPayWay(3);
        refundList2.setAmount(222f);
        refundList2.setAddress("成都市");
        refundList2.setCreateTime(ClockTimer.getInstance().getTime() - 999999);
        // No finish time is set here, so getFinishTime() returns 0 for this entry. The same holds
        // for refundList5.
        refundList2.setRemark("111231232");
        refundList2.setCarryForward(false);

        RefundList refundList3 = new RefundList();
        // Shares order id 03 and refund id 003 with refundList2, so those ids alone do not pick
        // out one entry in the list.
        refundList3.setOrderId("03");
        refundList3.setRefundId("003");
        refundList3.setState("REFUND_ING");
        refundList3.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        refundList3.setName("麻子");
        refundList3.setOnline(false);
        refundList3.setPayWay(3);
        refundList3.setAmount(44f);
        refundList3.setAddress("西昌市");
        refundList3.setCreateTime(ClockTimer.getInstance().getTime() - 999999);
        refundList3.setFinishTime(ClockTimer.getInstance().getTime() - 111111);
        // Because carry-forward is true, RefundList.getRemark() returns its fixed carry-forward
        // text whatever remark is set here.
        refundList3.setRemark("退款已结转到新订单，并非真实退款");
        refundList3.setCarryForward(true);

        RefundList refundList4 = new RefundList();
        refundList4.setOrderId("05");
        refundList4.setRefundId("005");
        refundList4.setState("REFUND_ING");
        refundList4.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        refundList4.setName("娘娘腔");
        refundList4.setOnline(false);
        refundList4.setPayWay(3);
        refundList4.setAmount(44f);
        refundList4.setAddress("西昌市");
        refundList4.setCreateTime(ClockTimer.getInstance().getTime() - 999999);
        refundList4.setFinishTime(ClockTimer.getInstance().getTime() - 111111);
        refundList4.setRemark("改为个人合格团员和日月");
        refundList4.setCarryForward(false);

        RefundList refundList5 = new RefundList();
        refundList5.setOrderId("06");
        refundList5.setRefundId("006");
        refundList5.setState("REFUND_ING");
        refundList5.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        refundList5.setName("股份啊");
        refundList5.setOnline(true);
        refundList5.setPayWay(1);
        refundList5.setAmount(333f);
        refundList5.setAddress("北京市");
        refundList5.setCreateTime(ClockTimer.getInstance().getTime() - 999999);
        refundList5.setCarryForward(false);

        // Added first, ahead of refundList, so the final order by order id is 03, 01, 02, 03, 05,
        // 06.
        list.add(refundList2);

        list.add(refundList);
        list.add(refundList05);
        list.add(refundList3);
        list.add(refundList4);
        list.add(refundList5);
        refundBean.setList(list);
        return (T) refundBean;
    }

    public List<RefundList> getList() {
        // A null list gives a new empty ArrayList on each call, and that list is not stored.
        return list == null ? new ArrayList<>() : list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<RefundList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
