/*
 * One refund entry: customer details, order and refund ids, a string state, a pay-way code, an
 * amount, create and finish times, a remark, and online and carry-forward flags. build() returns a
 * new entry in the REFUND_ING state, with times offset back from the ClockTimer value. The string
 * getters turn null into "". getRemark() also replaces the stored remark with a fixed
 * carry-forward message whenever the carry-forward flag is set.
 */
package com.tormedex.manager.model.refundNote;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

public class RefundList extends BaseResponse implements BaseModel {
    /**
     * Package-private, unlike the other fields, so classes in this package can read or assign it
     * directly, bypassing the getter's null handling.
     */
    String headUrl;                         // 顾客头像
    private String refundId;                // 退款单号
    private String orderId;                 // 订单号
    /**
     * build() never sets operateName, so getOperateName() gives "" until setOperateName is called.
     */
    private String operateName, name, state;        // 操作名，客户名,退款状态
    private String address;                         // 客户地址
    private int payWay;                             // 付款方式
    private float amount;                           // 退款金额
    private long createTime, finishTime;            // 创建时间，完成时间
    private String remark;                          // 退款原因
    private boolean isOnline;                       // 用户是否在线
    private boolean isCarryForward;                 // 是否退款结转

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        RefundList refundList = new RefundList();
        refundList.setOrderId("01");
        refundList.setRefundId("001");
        refundList.setState("REFUND_ING");
        refundList.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        refundList.setName("张三");
        refundList.setOnline(false);
        refundList.setPayWay(1);
        refundList.setAmount(144f);
        refundList.setAddress("南充市");
        // Both times come from separate ClockTimer reads. For a clock value T, creation is T −
        // 999999 and finish is T − 111111.
        refundList.setCreateTime(ClockTimer.getInstance().getTime() - 999999);
        refundList.setFinishTime(ClockTimer.getInstance().getTime() - 111111);
        refundList.setRemark("备注111");
        refundList.setCarryForward(false);
        return (T) refundList;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public float getAmount() {
        return amount;
    }

    public long getCreateTime() {
        // Time fields are 0 when never set, since they are primitives.
        return createTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getHeadUrl() {
        return headUrl == null ? "" : headUrl;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getOperateName() {
        return operateName == null ? "" : operateName;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public int getPayWay() {
        // A plain integer code; the build methods here use 1 and 3, and nothing in these classes
        // maps codes to names.
        return payWay;
    }

    public String getRefundId() {
        return refundId == null ? "" : refundId;
    }

    public String getRemark() {
        // The getter writes to the field. Once it runs while carry-forward is true, the stored
        // remark is overwritten. Example: setRemark("a"), setCarryForward(true), getRemark(), then
        // setCarryForward(false) and getRemark() still returns the fixed text, not "a". Call
        // setRemark again to bring the old text back.
        if (isCarryForward) remark = "退款已结转到新订单，并非真实退款";
        return remark == null ? "" : remark;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public boolean isCarryForward() {
        return isCarryForward;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCarryForward(boolean carryForward) {
        isCarryForward = carryForward;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }
}
