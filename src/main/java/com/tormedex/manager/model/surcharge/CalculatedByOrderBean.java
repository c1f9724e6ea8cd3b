/*
 * Response holding per-order surcharge totals as CalculatedByOrderList entries, and getList
 * returns an empty list when none is set. build assembles a new successful response with 17
 * entries: order 001, order 002, then a third object added fifteen times.
 */
package com.tormedex.manager.model.surcharge;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class CalculatedByOrderBean extends BaseResponse implements BaseModel {
    private List<CalculatedByOrderList> list;

    public List<CalculatedByOrderList> getList() {
        // A null list yields a fresh empty list each time, and that list is never stored in the
        // bean.
        return list==null?new ArrayList<>():list;
    }

    public void setList(List<CalculatedByOrderList> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        CalculatedByOrderBean bean = new CalculatedByOrderBean();
        bean.setSuccess(true);
        List<CalculatedByOrderList> list = new ArrayList<>();

        CalculatedByOrderList list1 = new CalculatedByOrderList();
        list1.setOrderId("001");
        list1.setOrderNo("365464564564");
        list1.setPatientName("工会");
        list1.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list1.setCollectionAmount(123);
        list1.setRefundAmount(22);
        list1.setItemName("非人非个");
        list.add(list1);

        CalculatedByOrderList list2 = new CalculatedByOrderList();
        list2.setOrderId("002");
        list2.setOrderNo("234564564576578");
        list2.setPatientName("让她");
        list2.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list2.setCollectionAmount(454);
        list2.setRefundAmount(11);
        list2.setItemName("和高度认同");
        list.add(list2);

        CalculatedByOrderList list3 = new CalculatedByOrderList();
        // list3 reuses list2's order id, number, patient and amounts; only itemName tells the two
        // apart.
        list3.setOrderId("002");
        list3.setOrderNo("234564564576578");
        list3.setPatientName("让她");
        list3.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list3.setCollectionAmount(454);
        list3.setRefundAmount(11);
        list3.setItemName("光荣特护工");
        // These are fifteen adds of the same object, so entries 3 to 17 are one instance, and
        // setting a field on one changes all of them.
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);

        bean.setList(list);
        return (T) bean;
    }
}
