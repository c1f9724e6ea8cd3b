/*
 * Holds one salary generation summary for a month: a creation time, a person count, the total,
 * rate, reduce, increase and should amounts, and allPay and allConfirm flags. All fields are
 * primitives, so the getters return raw values with no null handling. build yields a single sample
 * that is unpaid and unconfirmed.
 */
package com.tormedex.manager.model.carerSalary;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class SalaryGenerationList extends BaseResponse implements BaseModel {
  /**
   * These eight fields have package access, so other classes in this package can read or write
   * them directly without the setters.
   */
  int month;
  long createTime;
  int personCount;
  float totalAmount;
  float rateAmount;
  float reduceAmount;
  float increaseAmount;
  float shouldAmount;
  private boolean allPay;
  private boolean allConfirm;
  
  /**
   * Unlike the other carerSalary builders, this one does not call setSuccess, so the sample keeps
   * whatever success value BaseResponse starts with.
   */
  @Override
  public <T extends BaseModel> T build() {
    SalaryGenerationList bean = new SalaryGenerationList();
    bean.setMonth(5);
    // createTime is the ClockTimer reading at build time minus a fixed 336699.
    bean.setCreateTime(ClockTimer.getInstance().getTime() - 336699);
    bean.setPersonCount(15);
    // 456.00 is exactly representable as a float, so it prints as 456.0 with no rounding drift.
    bean.setTotalAmount(456.00f);
    bean.setReduceAmount(45.00f);
    bean.setReduceAmount(12.00f);
    bean.setIncreaseAmount(45.00f);
    bean.setShouldAmount(22.00f);
    bean.setAllPay(false);
    bean.setAllConfirm(false);
    return (T) bean;
  }
  
  public long getCreateTime() {
    return createTime;
  }
  
  public float getIncreaseAmount() {
    return increaseAmount;
  }
  
  public int getMonth() {
    return month;
  }
  
  public int getPersonCount() {
    return personCount;
  }
  
  public float getRateAmount() {
    return rateAmount;
  }
  
  public float getReduceAmount() {
    return reduceAmount;
  }
  
  public float getShouldAmount() {
    return shouldAmount;
  }
  
  public float getTotalAmount() {
    return totalAmount;
  }
  
  public boolean isAllConfirm() {
    return allConfirm;
  }
  
  public boolean isAllPay() {
    return allPay;
  }
  
  public void setAllConfirm(boolean allConfirm) {
    this.allConfirm = allConfirm;
  }
  
  public void setAllPay(boolean allPay) {
    this.allPay = allPay;
  }
  
  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }
  
  public void setIncreaseAmount(float increaseAmount) {
    this.increaseAmount = increaseAmount;
  }
  
  public void setMonth(int month) {
    this.month = month;
  }
  
  public void setPersonCount(int personCount) {
    this.personCount = personCount;
  }
  
  public void setRateAmount(float rateAmount) {
    this.rateAmount = rateAmount;
  }
  
  public void setReduceAmount(float reduceAmount) {
    this.reduceAmount = reduceAmount;
  }
  
  public void setShouldAmount(float shouldAmount) {
    this.shouldAmount = shouldAmount;
  }
  
  public void setTotalAmount(float totalAmount) {
    this.totalAmount = totalAmount;
  }
}
