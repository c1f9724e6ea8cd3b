/*
 * Refund details for one escort order: the order id, number and patient name, plus a list of
 * DetailsSurchargeRefundList rows, one per surcharge item. The header getters return an empty
 * string for null, and getList returns an empty list. build makes a new successful response but
 * sets only the list, so the header fields stay null and read back as empty strings. The list
 * holds 17 rows: orders 01 and 02 with two item rows each, order 03 with one row, then a second
 * order 03 row object added twelve times.
 */
package com.tormedex.manager.model.surcharge;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DetailsSurchargeRefundBean extends BaseResponse implements BaseModel {
    //陪护订单id
    private String escortOrderId;
    //订单编号
    private String escortOrderNo;
    //陪护患者姓名
    private String escortOrderPationName;
    private List<DetailsSurchargeRefundList> list;

    public String getEscortOrderId() {
        return escortOrderId == null ? "" : escortOrderId;
    }

    public String getEscortOrderNo() {
        return escortOrderNo == null ? "" : escortOrderNo;
    }

    public String getEscortOrderPationName() {
        return escortOrderPationName == null ? "" : escortOrderPationName;
    }


    public void setEscortOrderId(String escortOrderId) {
        this.escortOrderId = escortOrderId;
    }

    public void setEscortOrderNo(String escortOrderNo) {
        this.escortOrderNo = escortOrderNo;
    }

    public void setEscortOrderPationName(String escortOrderPationName) {
        this.escortOrderPationName = escortOrderPationName;
    }

    public void setList(List<DetailsSurchargeRefundList> list) {
        this.list = list;
    }

    public List<DetailsSurchargeRefundList> getList() {
        // Each read with a null list makes a new empty list that is not stored in the bean.
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public <T extends BaseModel> T build() {
        DetailsSurchargeRefundBean bean = new DetailsSurchargeRefundBean();
        bean.setSuccess(true);

        List<DetailsSurchargeRefundList> list = new ArrayList<>();

        DetailsSurchargeRefundList list1 = new DetailsSurchargeRefundList();
        list1.setEscortOrderId("01");
        // Only the id, patient name, item name and order number are filled; amounts, times and pay
        // or refund fields keep their defaults of 0 or null, and null reads as an empty string.
        list1.setEscortOrderPationName("第一");
        list1.setAdditionalFeeItemName("刷牙");
        list1.setEscortOrderNo("42353425345634");
        list.add(list1);

        DetailsSurchargeRefundList list2 = new DetailsSurchargeRefundList();
        list2.setEscortOrderId("01");
        list2.setEscortOrderPationName("第一");
        list2.setEscortOrderNo("42353425345634");
        list2.setAdditionalFeeItemName("传衣服");
        list.add(list2);

        DetailsSurchargeRefundList list3 = new DetailsSurchargeRefundList();
        list3.setEscortOrderId("02");
        list3.setEscortOrderPationName("第二");
        list3.setAdditionalFeeItemName("刷牙");
        // Every row uses the same order number even though the order ids differ, so the order
        // number alone does not separate orders 01, 02 and 03 here.
        list3.setEscortOrderNo("42353425345634");
        list.add(list3);

        DetailsSurchargeRefundList list4 = new DetailsSurchargeRefundList();
        list4.setEscortOrderId("02");
        list4.setEscortOrderPationName("第二");
        list4.setEscortOrderNo("42353425345634");
        list4.setAdditionalFeeItemName("传衣服");
        list.add(list4);

        DetailsSurchargeRefundList list5 = new DetailsSurchargeRefundList();
        list5.setEscortOrderId("03");
        list5.setEscortOrderPationName("第三");
        list5.setAdditionalFeeItemName("刷牙");
        list5.setEscortOrderNo("42353425345634");
        list.add(list5);

        DetailsSurchargeRefundList list6 = new DetailsSurchargeRefundList();
        list6.setEscortOrderId("03");
        list6.setEscortOrderPationName("第三");
        list6.setEscortOrderNo("42353425345634");
        list6.setAdditionalFeeItemName("传衣服");
        // list6 goes in twelve times as one shared object, which makes the list 17 long; rows 6 to
        // 17 change together if any one of them is modified.
        list.add(list6);
        list.add(list6);
        list.add(list6);
        list.add(list6);
        list.add(list6);
        list.add(list6);
        list.add(list6);
        list.add(list6);
        list.add(list6);
        list.add(list6);
        list.add(list6);
        list.add(list6);


        bean.setList(list);

        return (T) bean;
    }
}
