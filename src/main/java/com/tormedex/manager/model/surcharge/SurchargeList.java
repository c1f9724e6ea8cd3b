/*
 * Carries one surcharge order with its payment, invalidation and refund details on top of
 * BaseResponse's success flag, and build() returns a new entry filled with fixed values. Every
 * String getter turns a null field into an empty string, so readers never see null text. Numeric
 * and boolean fields read as zero and false until set. Setters store values as given, with no
 * checks, and build never touches the receiver's own fields.
 */
package com.tormedex.manager.model.surcharge;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class SurchargeList extends BaseResponse implements BaseModel {
    private String orderId;
    private String orderNo;
    /**
     * Time fields are long values taken from ClockTimer by the build methods and stay 0 until set.
     */
    private long createTime;
    private String createrName;
    private String itemName;
    /**
     * Money is held as float, which is exact for whole numbers only up to 16777216; for example,
     * 16777217 would be stored as 16777216.
     */
    private float amount;
    private String associateName;
    private int associateType;
    private String remark;
    /**
     * Boolean flag kept on the entry itself; its accessors are isExpandNotes and setExpandNotes
     * rather than a get/set pair.
     */
    private boolean isExpandNotes;
    private String extraId;
    private long payTime;
    private int status;
    private int payWay;
    private long invalidTime;
    private String invalidName;
    private String wxQrCode;
    private String refundId;
    private float refundAmount;
    private int refundWay;
    private int refundState;
    private long refundCreateTime;
    private long refundFinishTime;
    private String refundName;
    private String refundRemark;
    /**
     * patientName, tel, payType and isRefundExpandNotes are filled by neither build method shown,
     * so on built entries they read as an empty string, 0 and false.
     */
    private String patientName;
    private String tel;
    private int payType;
    private boolean isRefundExpandNotes;

    /**
     * Returns a new single entry unrelated to this one; createrName and expandNotes are left
     * unset, so getCreaterName on it gives an empty string. Because of the unchecked cast, T must
     * be SurchargeList or a supertype.
     */
    @Override
    public <T extends BaseModel> T build() {

        SurchargeList surchargeList = new SurchargeList();
        surchargeList.setSuccess(true);
        surchargeList.setOrderId("110");
        surchargeList.setOrderNo("001");
        surchargeList.setCreateTime(ClockTimer.getInstance().getTime());
        surchargeList.setItemName("床位费押金");
        // The int 432 is widened to 432.0f.
        surchargeList.setAmount(432);
        surchargeList.setAssociateName("方法");
        surchargeList.setAssociateType(2);
        surchargeList.setRemark("我是部分是违反噶尔葛瑞格和收入哥特如火如荼");
        surchargeList.setExtraId("564");
        surchargeList.setPayTime(ClockTimer.getInstance().getTime());
        surchargeList.setStatus(0);
        surchargeList.setPayWay(1);
        surchargeList.setInvalidTime(ClockTimer.getInstance().getTime());
        surchargeList.setInvalidName("工会人");
        surchargeList.setWxQrCode("https//:www.baidu.com/");
        surchargeList.setRefundId("34");
        surchargeList.setRefundAmount(67);
        surchargeList.setRefundWay(1);
        surchargeList.setRefundState(0);
        surchargeList.setRefundCreateTime(ClockTimer.getInstance().getTime());
        surchargeList.setRefundFinishTime(ClockTimer.getInstance().getTime());
        surchargeList.setRefundName("与太容");
        surchargeList.setRefundRemark("供货商然后葛瑞格二个人各色如果我热狗和人事改革还是地铁");
        return (T) surchargeList;
    }

    public float getAmount() {
        return amount;
    }

    public String getAssociateName() {
        // Like every String getter here, this maps null to an empty string, so
        // setAssociateName(null) reads back as "" and callers need no null check.
        return null == associateName ? "" : associateName;
    }

    public int getAssociateType() {
        return associateType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreaterName() {
        return null == createrName ? "" : createrName;
    }

    public String getExtraId() {
        return null == extraId ? "" : extraId;
    }

    public String getInvalidName() {
        return null == invalidName ? "" : invalidName;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public String getItemName() {
        return null == itemName ? "" : itemName;
    }

    public String getOrderId() {
        return null == orderId ? "" : orderId;
    }

    public String getOrderNo() {
        return null == orderNo ? "" : orderNo;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getPayWay() {
        return payWay;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public long getRefundCreateTime() {
        return refundCreateTime;
    }

    public long getRefundFinishTime() {
        return refundFinishTime;
    }

    public String getRefundId() {
        return null == refundId ? "" : refundId;
    }

    public String getRefundName() {
        return null == refundName ? "" : refundName;
    }

    public String getRefundRemark() {
        return null == refundRemark ? "" : refundRemark;
    }

    public int getRefundState() {
        return refundState;
    }

    public int getRefundWay() {
        return refundWay;
    }

    public String getRemark() {
        return null == remark ? "" : remark;
    }

    public int getStatus() {
        return status;
    }

    public String getWxQrCode() {
        return null == wxQrCode ? "" : wxQrCode;
    }

    /**
     * Setters assign directly without range checks, so negative amounts or unlisted status codes
     * are stored as given.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAssociateName(String associateName) {
        this.associateName = associateName;
    }

    public void setAssociateType(int associateType) {
        this.associateType = associateType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public void setInvalidName(String invalidName) {
        this.invalidName = invalidName;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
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

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundCreateTime(long refundCreateTime) {
        this.refundCreateTime = refundCreateTime;
    }

    public void setRefundFinishTime(long refundFinishTime) {
        this.refundFinishTime = refundFinishTime;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public void setRefundName(String refundName) {
        this.refundName = refundName;
    }

    public void setRefundRemark(String refundRemark) {
        this.refundRemark = refundRemark;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public void setRefundWay(int refundWay) {
        this.refundWay = refundWay;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    /**
     * Reads the notes flag, which is false until setExpandNotes(true) is called.
     */
    public boolean isExpandNotes() {
        return isExpandNotes;
    }

    public void setExpandNotes(boolean expandNotes) {
        isExpandNotes = expandNotes;
    }

    public boolean isRefundExpandNotes() {
        return isRefundExpandNotes;
    }

    /**
     * Independent of the notes flag above; changing one leaves the other as it was.
     */
    public void setRefundExpandNotes(boolean refundExpandNotes) {
        isRefundExpandNotes = refundExpandNotes;
    }

    public String getPatientName() {
        return null == patientName ? "" : patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getTel() {
        return null == tel ? "" : tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * payType is separate from payWay; each has its own getter and setter, and neither is derived
     * from the other.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
