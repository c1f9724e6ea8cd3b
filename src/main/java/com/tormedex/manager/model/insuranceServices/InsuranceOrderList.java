/*
 * Holds one insurance order as a data object: order and policy numbers, package name, amount, time
 * stamps and state, plus a list of InsuranceOrderNurse entries for the people covered. It also has
 * single-person fields such as escorter id, name, hospital and report phone. build() returns a new
 * instance filled with fixed sample values and seven nurse entries. No string getter returns null:
 * most give an empty string, the order and policy numbers give "---", and the list getter gives an
 * empty list. Numeric fields stay 0 when never set.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class InsuranceOrderList extends BaseResponse implements BaseModel {

    private String orderId;
    private String mealName;
    private float amount;
    private long createTime;
    private int dateNum;
    /**
     * May stay null when never set; read it through getEscorterList, which substitutes an empty
     * list.
     */
    private List<InsuranceOrderNurse> escorterList;
    private int escorterNum;
    private long deadline;
    private long endTime;
    private String insureCompany;
    private long orderTime;
    private String policyNo;
    private long startTime;
    private int state;
    private String orderNo;

    /**
     * These describe one escorter directly on the order; build() leaves them null, so on the
     * sample their getters return empty strings.
     */
    private String escorterId;
    private String escorterName;
    private String hospitalName;
    private String idCardNum;
    private String idNumber;
    private String reportPhone;
    private String tagName;

    private String invoiceUrl;
    private String orderDetailId;

    @Override
    public <T extends BaseModel> T build() {
        InsuranceOrderList bean=new InsuranceOrderList();
        bean.setSuccess(true);
        bean.setOrderId("0111");
        bean.setMealName("我是套餐名称");
        bean.setPolicyNo("46546453654");
        bean.setDateNum(2019);
        bean.setEscorterNum(17);
        bean.setAmount(54);
        // Each time field reads ClockTimer separately, so the four values can differ if the clock
        // moves between reads, and start and end are not set apart by any offset.
        bean.setCreateTime(ClockTimer.getInstance().getTime());
        bean.setDeadline(ClockTimer.getInstance().getTime());
        bean.setStartTime(ClockTimer.getInstance().getTime());
        bean.setEndTime(ClockTimer.getInstance().getTime());
        bean.setInsureCompany("携保");
        bean.setOrderNo("2534253456324645645");
        bean.setState(3);
        // Each nurse entry is built and added in turn; all four use escorter id "021" and differ
        // in name, card number, order number and package.
        List<InsuranceOrderNurse> list=new ArrayList<>();
        InsuranceOrderNurse tempBean= new InsuranceOrderNurse();
        tempBean.setEscorterId("021");
        tempBean.setEscorterName("哈哈");
        tempBean.setIdCardNum("34653464565476457");
        tempBean.setContractDeadline(ClockTimer.getInstance().getTime());
        tempBean.setOrderNo("565467546345");
        tempBean.setHeadUrl("http://images.example/avatar.jpg");
        tempBean.setMealName("《护工高级版》");
        tempBean.setMealId("111");
        list.add(tempBean);

        InsuranceOrderNurse tempBean2= new InsuranceOrderNurse();
        tempBean2.setEscorterId("021");
        tempBean2.setEscorterName("果然");
        tempBean2.setIdCardNum("26734567635765");
        tempBean2.setContractDeadline(ClockTimer.getInstance().getTime());
        tempBean2.setOrderNo("46545363456345");
        tempBean2.setHeadUrl("http://images.example/avatar.jpg");
        tempBean2.setMealName("《护工基础版》");
        tempBean2.setMealId("222");
        list.add(tempBean2);

        InsuranceOrderNurse tempBean3= new InsuranceOrderNurse();
        tempBean3.setEscorterId("021");
        tempBean3.setEscorterName("微软和");
        tempBean3.setIdCardNum("87978697685678456");
        tempBean3.setContractDeadline(ClockTimer.getInstance().getTime());
        tempBean3.setOrderNo("45763457435");
        tempBean3.setHeadUrl("http://images.example/avatar.jpg");
        tempBean3.setMealName("《护工加强版》");
        tempBean3.setMealId("333");
        list.add(tempBean3);

        InsuranceOrderNurse tempBean4= new InsuranceOrderNurse();
        tempBean4.setEscorterId("021");
        tempBean4.setEscorterName("三个s");
        tempBean4.setIdCardNum("234523463456345");
        tempBean4.setContractDeadline(ClockTimer.getInstance().getTime());
        tempBean4.setOrderNo("877686785878564");
        tempBean4.setHeadUrl("http://images.example/avatar.jpg");
        tempBean4.setMealName("《护工新版》");
        tempBean4.setMealId("444");
        list.add(tempBean4);
        // tempBean4 is added four times in total, so the list holds seven entries and the last
        // four are one instance; a setter called on any of them changes all four.
        list.add(tempBean4);
        list.add(tempBean4);
        list.add(tempBean4);
        // Stores the list reference itself, so later changes to list show through getEscorterList.
        bean.setEscorterList(list);

        return (T) bean;
    }

    public float getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDateNum() {
        return dateNum;
    }

    public long getDeadline() {
        return deadline;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Null becomes "" so callers can display or compare the value without a null check; the other
     * string getters follow the same pattern.
     */
    public String getEscorterId() {
        return escorterId==null?"":escorterId;
    }

    public List<InsuranceOrderNurse> getEscorterList() {
        // When unset, returns a new empty list without storing it, so adding to the returned list
        // does not change this object. When set, the stored list itself is returned, and changes
        // to it do change this object.
        return escorterList==null?new ArrayList<>():escorterList;
    }

    public String getEscorterName() {
        return escorterName==null?"":escorterName;
    }

    public int getEscorterNum() {
        return escorterNum;
    }

    public String getHospitalName() {
        return hospitalName==null?"":hospitalName;
    }

    public String getIdCardNum() {
        return idCardNum==null?"":idCardNum;
    }

    public String getIdNumber() {
        return idNumber==null?"":idNumber;
    }

    public String getInsureCompany() {
        return insureCompany==null?"":insureCompany;
    }

    public String getInvoiceUrl() {
        return invoiceUrl==null?"":invoiceUrl;
    }

    public String getMealName() {
        return mealName==null?"":mealName;
    }

    public String getOrderDetailId() {
        return orderDetailId==null?"":orderDetailId;
    }

    public String getOrderId() {
        return orderId==null?"":orderId;
    }

    public String getOrderNo() {
        // Unlike the other string getters, a missing order number reads as "---", so callers
        // cannot tell an unset value from one that is literally "---".
        return orderNo==null?"---":orderNo;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getPolicyNo() {
        // Same "---" default as getOrderNo.
        return policyNo==null?"---":policyNo;
    }

    public String getReportPhone() {
        return reportPhone==null?"":reportPhone;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getTagName() {
        return tagName==null?"":tagName;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDateNum(int dateNum) {
        this.dateNum = dateNum;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEscorterId(String escorterId) {
        this.escorterId = escorterId;
    }

    /**
     * Keeps the caller's reference; passing null makes getEscorterList return a fresh empty list
     * again.
     */
    public void setEscorterList(List<InsuranceOrderNurse> escorterList) {
        this.escorterList = escorterList;
    }

    public void setEscorterName(String escorterName) {
        this.escorterName = escorterName;
    }

    public void setEscorterNum(int escorterNum) {
        this.escorterNum = escorterNum;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setInsureCompany(String insureCompany) {
        this.insureCompany = insureCompany;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setReportPhone(String reportPhone) {
        this.reportPhone = reportPhone;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
