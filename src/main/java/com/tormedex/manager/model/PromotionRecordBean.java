/*
 * Holds a list of promotion records plus a rollCount. As a BaseModel, its build method returns a
 * filled-in sample instead of reading any input. The response status inherited from BaseResponse
 * is set through setSuccess. The records are PromotionRecordList objects, and setList stores the
 * reference it is given without copying it.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PromotionRecordBean extends BaseResponse implements BaseModel {

    /**
     * A plain int, so it is 0 until setRollCount is called; build sets it to 2.
     */
    private int rollCount;

    /**
     * Null until setList is called, and getList returns it as is, null included, unlike the String
     * getters elsewhere that replace null.
     */
    private List<PromotionRecordList> list;

    @Override
    public <T extends BaseModel> T build() {
        PromotionRecordBean bean = new PromotionRecordBean();
        bean.setSuccess(true);
        bean.setRollCount(2);

        // The four sample records cover each settlement case: settled and settleable, unsettled
        // but settleable, and two unsettled, unsettleable ones that differ only in having a reason
        // or an empty reason.
        List<PromotionRecordList> list = new ArrayList<>();

        PromotionRecordList list1 = new PromotionRecordList();
        list1.setTitle("病患照护");
        list1.setTime(1602432000000L);
        list1.setTotal(1000);
        list1.setAmount(111.23f);
        list1.setSettlemented(true);
        list1.setCanSettlement(true);
        list1.setNotSettlementReason("运输途中出了意外...");
        list.add(list1);

        PromotionRecordList list2 = new PromotionRecordList();
        list2.setTitle("就医转运");
        list2.setTime(1602432000000L);
        list2.setTotal(1500);
        list2.setAmount(40);
        list2.setSettlemented(false);
        list2.setCanSettlement(true);
        list2.setNotSettlementReason("和客户发生争吵...");
        list.add(list2);

        PromotionRecordList list3 = new PromotionRecordList();
        list3.setTitle("带人挂号");
        list3.setTime(1602432000000L);
        list3.setTotal(200);
        list3.setAmount(30);
        list3.setSettlemented(false);
        list3.setCanSettlement(false);
        list3.setNotSettlementReason("偷了客户钱跑掉了...");
        list.add(list3);

        PromotionRecordList list4 = new PromotionRecordList();
        list4.setTitle("带人挂号");
        list4.setTime(1602432000000L);
        list4.setTotal(200);
        list4.setAmount(30);
        list4.setSettlemented(false);
        list4.setCanSettlement(false);
        list4.setNotSettlementReason("");
        list.add(list4);

        bean.setList(list);
        // This is an unchecked cast, so if the caller's T is not a supertype of
        // PromotionRecordBean, the ClassCastException surfaces where the result is assigned.
        return (T) bean;
    }

    public List<PromotionRecordList> getList() {
        return list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<PromotionRecordList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }

}
