/*
 * Describes one carer's salary row: identity text, real, reduced and increased amounts, rate
 * figures, remarks, confirmation and payment flags, plus two flags for list selection state. Text
 * getters map null to an empty string, while number and flag getters return the raw field. build
 * yields one unconfirmed, unpaid sample with every amount and remark filled except remark, and it
 * marks the response successful through BaseResponse.
 */
package com.tormedex.manager.model.carerSalary;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class SalaryDetailsList extends BaseResponse implements BaseModel {
  /**
   * These six fields have package access, so code in the same package can read a null text here
   * directly instead of the empty string the getters give.
   */
  String headUrl;
  String nurseName;
  String nurseId;
  float realAmount;
  float reduceAmount;
  float increaseAmount;
  private boolean managerConfirmed;
  int payType;
  private long createTime;
  private int serviceDays;
  private float totalAmount;
  private float rateAmount;
  private float rate;
  private String reduceRemark;
  private String increaseRemark;
  private String escorterSalaryDetailId;
  private String remark;
  private boolean payed;
  /**
   * build never sets isClick or isMultipleChoice, so each starts false and changes only through
   * setClick or setMultipleChoice.
   */
  private boolean isClick;
  private boolean isMultipleChoice;
  
  /**
   * Returns a new instance rather than filling this one; the cast to T is unchecked, so a caller
   * that expects another BaseModel type fails with ClassCastException at the assignment.
   */
  @Override
  public <T extends BaseModel> T build() {
    SalaryDetailsList bean = new SalaryDetailsList();
    bean.setSuccess(true);
    bean.setHeadUrl("");
    bean.setNurseName("张三");
    bean.setNurseId("012");
    bean.setRealAmount(82100.63f);
    bean.setReduceAmount(80000f);
    bean.setIncreaseAmount(26056.26f);
    bean.setPayType(1);
    // createTime is the ClockTimer reading taken when build runs minus a fixed 336699.
    bean.setCreateTime(ClockTimer.getInstance().getTime() - 336699);
    bean.setServiceDays(12);
    bean.setTotalAmount(456.00f);
    bean.setRateAmount(123.00f);
    bean.setRate(25.00f);
    bean.setReduceRemark("个人grey要让他和解放军飞机发动机");
    bean.setIncreaseRemark("过任何个人和而绘图软件已经有点讨厌他");
    bean.setEscorterSalaryDetailId("123");
    // Both flags are written false explicitly, matching their defaults, so the sample shows the
    // unconfirmed, unpaid state.
    bean.setManagerConfirmed(false);
    bean.setPayed(false);
    return (T) bean;
  }
  
  public long getCreateTime() {
    return createTime;
  }
  
  public String getEscorterSalaryDetailId() {
    return escorterSalaryDetailId == null ? "" : escorterSalaryDetailId;
  }
  
  public String getHeadUrl() {
    return headUrl == null ? "" : headUrl;
  }
  
  public float getIncreaseAmount() {
    return increaseAmount;
  }
  
  public String getIncreaseRemark() {
    return increaseRemark == null ? "" : increaseRemark;
  }
  
  public String getNurseId() {
    return nurseId == null ? "" : nurseId;
  }
  
  public String getNurseName() {
    return nurseName == null ? "" : nurseName;
  }
  
  /**
   * payType is an int with no range check; the samples in this package use 0, 1 and 2.
   */
  public int getPayType() {
    return payType;
  }
  
  public float getRate() {
    return rate;
  }
  
  public float getRateAmount() {
    return rateAmount;
  }
  
  public float getRealAmount() {
    return realAmount;
  }
  
  public float getReduceAmount() {
    return reduceAmount;
  }
  
  public String getReduceRemark() {
    return reduceRemark == null ? "" : reduceRemark;
  }
  
  /**
   * remark is the only text field build leaves unset, so this returns an empty string for the
   * sample.
   */
  public String getRemark() {
    return remark == null ? "" : remark;
  }
  
  public int getServiceDays() {
    return serviceDays;
  }
  
  public float getTotalAmount() {
    return totalAmount;
  }
  
  public boolean isManagerConfirmed() {
    return managerConfirmed;
  }
  
  public boolean isPayed() {
    return payed;
  }
  
  public boolean isClick() {
    return isClick;
  }
  
  public boolean isMultipleChoice() {
    return isMultipleChoice;
  }
  
  public void setClick(boolean click) {
    isClick = click;
  }
  
  public void setMultipleChoice(boolean multipleChoice) {
    isMultipleChoice = multipleChoice;
  }
  
  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }
  
  public void setEscorterSalaryDetailId(String escorterSalaryDetailId) {
    this.escorterSalaryDetailId = escorterSalaryDetailId;
  }
  
  public void setHeadUrl(String headUrl) {
    this.headUrl = headUrl;
  }
  
  public void setIncreaseAmount(float increaseAmount) {
    this.increaseAmount = increaseAmount;
  }
  
  public void setIncreaseRemark(String increaseRemark) {
    this.increaseRemark = increaseRemark;
  }
  
  public void setManagerConfirmed(boolean managerConfirmed) {
    this.managerConfirmed = managerConfirmed;
  }
  
  public void setNurseId(String nurseId) {
    this.nurseId = nurseId;
  }
  
  public void setNurseName(String nurseName) {
    this.nurseName = nurseName;
  }
  
  public void setPayType(int payType) {
    this.payType = payType;
  }
  
  public void setPayed(boolean payed) {
    this.payed = payed;
  }
  
  public void setRate(float rate) {
    this.rate = rate;
  }
  
  public void setRateAmount(float rateAmount) {
    this.rateAmount = rateAmount;
  }
  
  public void setRealAmount(float realAmount) {
    this.realAmount = realAmount;
  }
  
  public void setReduceAmount(float reduceAmount) {
    this.reduceAmount = reduceAmount;
  }
  
  public void setReduceRemark(String reduceRemark) {
    this.reduceRemark = reduceRemark;
  }
  
  public void setRemark(String remark) {
    this.remark = remark;
  }
  
  public void setServiceDays(int serviceDays) {
    this.serviceDays = serviceDays;
  }
  
  public void setTotalAmount(float totalAmount) {
    this.totalAmount = totalAmount;
  }
}
