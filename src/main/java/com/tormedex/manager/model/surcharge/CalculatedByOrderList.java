/*
 * Models one order in a surcharge calculation: the order id and number, patient name, avatar
 * address, requested collection and refund amounts, the item names involved, a list of
 * AdditionalFeeItem rows and a total amount. The class is both a BaseModel response and
 * Serializable. No method derives totalAmount from the amounts or the fee rows; it only holds what
 * setTotalAmount stores. build returns a new instance matching the first entry of
 * CalculatedByOrderBean.build, except that its order number is "233".
 */
package com.tormedex.manager.model.surcharge;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalculatedByOrderList extends BaseResponse implements BaseModel , Serializable {
    //订单ID
    private String orderId;
    //订单编号
    private String orderNo;
    //患者姓名
    private String patientName;
    //用户头像地址
    private String headUrl;
    //请求收款金额
    private float collectionAmount;
    //请求退款金额
    private float refundAmount;
    //包含项目
    private String itemName;

    //附加费订单列表
    private List<AdditionalFeeItem> feeItemOrderList;

    //总金额
    private float totalAmount;

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getCollectionAmount() {
        return collectionAmount;
    }

    public List<AdditionalFeeItem> getFeeItemOrderList() {
        // A null list yields a new empty ArrayList that is not stored, so fee rows added to it are
        // kept only if the list first came from setFeeItemOrderList.
        return feeItemOrderList==null?new ArrayList<>():feeItemOrderList;
    }

    public String getHeadUrl() {
        return headUrl==null?"":headUrl;
    }

    public String getItemName() {
        return itemName==null?"":itemName;
    }

    public String getOrderId() {
        return orderId==null?"":orderId;
    }

    public String getOrderNo() {
        return orderNo==null?"":orderNo;
    }

    public String getPatientName() {
        return patientName==null?"":patientName;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public void setCollectionAmount(float collectionAmount) {
        this.collectionAmount = collectionAmount;
    }

    public void setFeeItemOrderList(List<AdditionalFeeItem> feeItemOrderList) {
        this.feeItemOrderList = feeItemOrderList;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    @Override
    public <T extends BaseModel> T build() {
        CalculatedByOrderList list = new CalculatedByOrderList();
        list.setOrderId("001");
        list.setOrderNo("233");
        list.setPatientName("工会");
        list.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list.setCollectionAmount(123);
        list.setRefundAmount(22);
        list.setItemName("非人非个");

        // feeItemOrderList and totalAmount are left unset, so the built object reports an empty
        // fee list and a total of 0.
        return (T) list;
    }
}
