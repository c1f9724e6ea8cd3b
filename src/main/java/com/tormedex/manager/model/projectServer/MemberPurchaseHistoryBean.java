/*
 * Wraps a list of MemberPurchaseHistoryList records and an integer rollCount with the BaseResponse
 * fields. build() returns a new instance marked successful with rollCount 1 and two records whose
 * buyDate is derived from ClockTimer; getList() never yields null.
 */
package com.tormedex.manager.model.projectServer;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class MemberPurchaseHistoryBean extends BaseResponse implements BaseModel {

    private List<MemberPurchaseHistoryList> list;
    private int rollCount;

    @Override
    public <T extends BaseModel> T build() {
        MemberPurchaseHistoryBean bean = new MemberPurchaseHistoryBean();
        bean.setSuccess(true);
        // rollCount is set on its own and is not computed from the list: here it is 1 while two
        // records follow.
        bean.setRollCount(1);

        List<MemberPurchaseHistoryList> list = new ArrayList<>();
        MemberPurchaseHistoryList list1 = new MemberPurchaseHistoryList();
        list1.setRecordId("01");
        list1.setHospitalName("医院名称");
        list1.setMonths(4);
        // Each record reads ClockTimer separately and subtracts the same fixed offset.
        list1.setBuyDate(ClockTimer.getInstance().getTime() - 336699L);
        list1.setAmount(456);
        list1.setInvoiceId("078");
        list.add(list1);
        MemberPurchaseHistoryList list2 = new MemberPurchaseHistoryList();
        list2.setRecordId("02");
        list2.setHospitalName("华西医院");
        list2.setMonths(6);
        list2.setBuyDate(ClockTimer.getInstance().getTime() - 336699L);
        list2.setAmount(789);
        // The second record gets an empty invoice id, which getInvoiceId() returns as is.
        list2.setInvoiceId("");
        list.add(list2);

        bean.setList(list);
        return (T) bean;
    }

    /**
     * Returns an unstored empty list when none was set, so additions to it are dropped.
     */
    public List<MemberPurchaseHistoryList> getList() {
        return list == null?new ArrayList<MemberPurchaseHistoryList>():list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<MemberPurchaseHistoryList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
