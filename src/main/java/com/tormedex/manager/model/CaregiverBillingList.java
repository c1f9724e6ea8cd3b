/*
 * Holds one caregiver billing record: state, order id, caregiver identity and contact, customer
 * details, several separately stored money figures, a payment channel code and a nested list of
 * OperationRecordList service periods. Getters turn null Strings into empty strings and a null
 * list into a fresh empty list, while numbers and booleans come back exactly as stored. Nothing is
 * computed inside the class; each amount is whatever was set. build() creates a separate, fully
 * populated sample with three nested records.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Most fields have no access modifier, so other classes in this package can read and write them
 * directly and bypass the null-to-empty handling of the getters. serviceFeeRate, serviceDays,
 * hospitalName, departmentName and payType are private.
 */
public class CaregiverBillingList extends BaseResponse implements BaseModel, Serializable {

    /**
     * 状态
     */
    int state;

    /**
     * 所属订单Id
     */
    String orderId;
    /**
     * 服务费率
     */
    private float serviceFeeRate;

    /**
     * 服务天数
     */
    private int serviceDays;

    /**
     * 所属医院
     */
    private String hospitalName;

    /**
     * 所属科室
     */
    private String departmentName;

    /**
     * 护工头像
     */
    String headUrl;

    /**
     * 护工Id
     */
    String nurseId;

    /**
     * 护工姓名
     */
    String nurseName;

    /**
     * 护工手机号
     */
    String nurseTel;

    /**
     * 是否是自己
     */
    boolean isSelf;

    /**
     * 服务地址
     */
    String serviceAddress;

    /**
     * 服务时间
     */
    List<OperationRecordList> list;

    /**
     * 客户信息
     */
    String customer;
    /**
     * Paired with customer; null reads as an empty string through getCustomTel.
     */
    String customTel;

    /**
     * Plain long with no unit shown here; build sets it to ClockTimer.getInstance().getTime()
     * minus 36000.
     */
    long finishTime;

    /**
     * 护工金额
     */
    float nurseAmount;

    /**
     * Undocumented float that is stored as given; the samples use 20.0 and 23.5, and nothing here
     * combines it with the other amounts.
     */
    float rate;

    /**
     * 是否分过润，true为分过润，false为未分过润
     */
    boolean hasSalary;

    /**
     * 失效原因
     */
    String invalidReason;

    /**
     * 平台服务费
     */
    float serviceFee;

    /**
     * 总计金额
     */
    float totalAmount;

    /**
     * 显示的收入
     */
    float fee;

    /**
     * 支付通道类型
     */
    private int payType;

    /**
     * Returns a new record and leaves this one untouched. hospitalName, departmentName,
     * serviceDays and serviceFeeRate are not set, so they read as empty strings and 0.
     */
    @Override
    public <T extends BaseModel> T build() {
        CaregiverBillingList caregiverBillingList = new CaregiverBillingList();
        // Calls the inherited setSuccess with true, as CaregiverBillingBean.build does for its
        // bean.
        caregiverBillingList.setSuccess(true);
        caregiverBillingList.setOrderId("01");

        caregiverBillingList.setHeadUrl("http://image-host.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        caregiverBillingList.setNurseId("032");
        caregiverBillingList.setNurseName("奋斗了");
        caregiverBillingList.setNurseTel("13800000001");
        caregiverBillingList.setState(1);
        caregiverBillingList.setSelf(true);
        caregiverBillingList.setServiceAddress("四川华西萨满医院");
        caregiverBillingList.setCustomer("分gr");
        caregiverBillingList.setCustomTel("13800000001");
        caregiverBillingList.setFinishTime(ClockTimer.getInstance().getTime() - 36000);
        caregiverBillingList.setNurseAmount(465f);
        caregiverBillingList.setRate(20.0f);
        caregiverBillingList.setHasSalary(false);
        caregiverBillingList.setInvalidReason("广为使用的如何如何");
        // serviceFee, totalAmount and fee are literals set one by one; no rule ties them to each
        // other or to nurseAmount.
        caregiverBillingList.setServiceFee(456.0f);
        caregiverBillingList.setTotalAmount(180.0f);
        caregiverBillingList.setFee(12.3f);
        caregiverBillingList.setPayType(1);

        List<OperationRecordList> list1 = new ArrayList<>();

        OperationRecordList operationRecordList = new OperationRecordList();
        operationRecordList.setRecordId("012");
        // Start and end each take their own getTime reading, so the span is 336699 - 3366 = 333333
        // plus any change in getTime between the two calls. All three records use the same
        // offsets.
        operationRecordList.setStartTime(ClockTimer.getInstance().getTime() - 336699);
        operationRecordList.setEndTime(ClockTimer.getInstance().getTime() - 3366);
        // totalPrice is stored as given, not derived from unitPrice and serviceDays: 56.3 × 12
        // would be 675.6, yet 365 is set.
        operationRecordList.setUnitPrice(56.3f);
        operationRecordList.setServiceDays(12);
        operationRecordList.setTotalPrice(365f);

        list1.add(operationRecordList);

        OperationRecordList operationRecordList2 = new OperationRecordList();
        operationRecordList2.setRecordId("143");
        operationRecordList2.setStartTime(ClockTimer.getInstance().getTime() - 336699);
        operationRecordList2.setEndTime(ClockTimer.getInstance().getTime() - 3366);
        operationRecordList2.setUnitPrice(56.3f);
        operationRecordList2.setServiceDays(32);
        operationRecordList2.setTotalPrice(78f);

        list1.add(operationRecordList2);

        OperationRecordList operationRecordList3 = new OperationRecordList();
        operationRecordList3.setRecordId("65");
        operationRecordList3.setStartTime(ClockTimer.getInstance().getTime() - 336699);
        operationRecordList3.setEndTime(ClockTimer.getInstance().getTime() - 3366);
        operationRecordList3.setUnitPrice(56.3f);
        operationRecordList3.setServiceDays(23);
        operationRecordList3.setTotalPrice(85f);

        list1.add(operationRecordList3);
        // The list is attached only after all three records have been added, and it is kept by
        // reference.
        caregiverBillingList.setList(list1);

        // Unchecked cast to the T inferred at the call site; a wrong target type fails with
        // ClassCastException there.
        return (T) caregiverBillingList;
    }

    /**
     * Null becomes an empty string here and in every other String getter of this class.
     */
    public String getCustomTel() {
        return customTel == null ? "" : customTel;
    }

    public String getCustomer() {
        return customer == null ? "" : customer;
    }

    public String getDepartmentName() {
        return departmentName == null ? "" : departmentName;
    }

    public float getFee() {
        return fee;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getHeadUrl() {
        return headUrl == null ? "" : headUrl;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public String getInvalidReason() {
        return invalidReason == null ? "" : invalidReason;
    }

    /**
     * For a null field this returns a new empty list that is not stored, so adding to it has no
     * effect on the record.
     */
    public List<OperationRecordList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public float getNurseAmount() {
        return nurseAmount;
    }

    public String getNurseId() {
        return nurseId == null ? "" : nurseId;
    }

    public String getNurseName() {
        return nurseName == null ? "" : nurseName;
    }

    public String getNurseTel() {
        return nurseTel == null ? "" : nurseTel;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public int getPayType() {
        return payType;
    }

    public float getRate() {
        return rate;
    }

    public String getServiceAddress() {
        return serviceAddress == null ? "" : serviceAddress;
    }

    /**
     * Record-level serviceDays, separate from the serviceDays of each nested OperationRecordList;
     * nothing sums those into this field.
     */
    public int getServiceDays() {
        return serviceDays;
    }

    public float getServiceFee() {
        return serviceFee;
    }

    public float getServiceFeeRate() {
        return serviceFeeRate;
    }

    public int getState() {
        return state;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public boolean isHasSalary() {
        return hasSalary;
    }

    /**
     * isSelf() and setSelf() both map to the isSelf field, while hasSalary keeps its full name in
     * isHasSalary().
     */
    public boolean isSelf() {
        return isSelf;
    }

    public void setCustomTel(String customTel) {
        this.customTel = customTel;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setHasSalary(boolean hasSalary) {
        this.hasSalary = hasSalary;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    /**
     * Stores the reference without copying, so later edits to the passed list appear in getList;
     * null is accepted and reads back as an empty list.
     */
    public void setList(List<OperationRecordList> list) {
        this.list = list;
    }

    public void setNurseAmount(float nurseAmount) {
        this.nurseAmount = nurseAmount;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public void setNurseTel(String nurseTel) {
        this.nurseTel = nurseTel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * payType is a bare int code; the samples use 0, 1 and 2, and no check limits it to those
     * values.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setServiceDays(int serviceDays) {
        this.serviceDays = serviceDays;
    }

    public void setServiceFee(float serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setServiceFeeRate(float serviceFeeRate) {
        this.serviceFeeRate = serviceFeeRate;
    }

    /**
     * state is an unchecked int; the samples use 1, 2 and 3.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

}
