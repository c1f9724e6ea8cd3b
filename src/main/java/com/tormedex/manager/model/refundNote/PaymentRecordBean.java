/*
 * Response model holding a list of PaymentRecordList entries. build() returns a new instance with
 * ten entries, of which only the first is marked old. getList() substitutes a fresh empty list
 * when none was set.
 */
package com.tormedex.manager.model.refundNote;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PaymentRecordBean extends BaseResponse implements BaseModel {

    private List<PaymentRecordList> list;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        PaymentRecordBean paymentRecordBean = new PaymentRecordBean();
        paymentRecordBean.setSuccess(true);
        List<PaymentRecordList> list = new ArrayList<>();
        PaymentRecordList paymentRecordList = new PaymentRecordList();
        paymentRecordList.setAmount(333f);
        paymentRecordList.setWxOrderNo("3534534534");
        paymentRecordList.setBusinessOrderNo("453456345634");
        paymentRecordList.setOld(true);
        list.add(paymentRecordList);

        PaymentRecordList paymentRecordList1 = new PaymentRecordList();
        paymentRecordList1.setAmount(444f);
        paymentRecordList1.setWxOrderNo("4564575674");
        paymentRecordList1.setBusinessOrderNo("3456453765756756");
        // The same object is added nine times, so entries two to ten are one shared instance. A
        // change made through any of them shows in all nine, and indexOf returns 1 for each.
        list.add(paymentRecordList1);
        list.add(paymentRecordList1);
        list.add(paymentRecordList1);
        list.add(paymentRecordList1);
        list.add(paymentRecordList1);
        list.add(paymentRecordList1);
        list.add(paymentRecordList1);
        list.add(paymentRecordList1);
        list.add(paymentRecordList1);
        paymentRecordBean.setList(list);
        return (T) paymentRecordBean;
    }

    public List<PaymentRecordList> getList() {
        // A null list yields a new empty ArrayList on each call, and that list is not stored.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<PaymentRecordList> list) {
        this.list = list;
    }
}
