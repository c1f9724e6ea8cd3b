/*
 * Carries a real-name check result: identity text, pass and payment flags, the payment way, and
 * the available balance against the price of the check. Text getters return an empty string for
 * null, while number and flag getters return the raw field. build makes a successful, passed
 * sample whose needPay flag is picked at random.
 */
package com.tormedex.manager.model.authentication;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.Random;

public class AuthenticationInfo extends BaseResponse implements BaseModel {
  private boolean isPassed;
  private String realName;
  private String idCardNum;
  private boolean isPayed;
  private int payWay;
  private String recordId;
  private String certifyId;
  private float availableAmount;
  private float personAuthenticatePrice;
  private boolean realNameDdNumberCheckFeeEnough;
  private boolean needPay;
  
  /**
   * Fills name, card number, balance, price, certify id and the passed flag; payWay, isPayed,
   * recordId and the fee-enough flag keep their defaults (0, false, null read back as empty,
   * false).
   */
  @Override
  public <T extends BaseModel> T build() {
    AuthenticationInfo bean=new AuthenticationInfo();
    bean.setSuccess(true);
    bean.setRealName("赵六");
    bean.setIdCardNum("100000200001010000");
    bean.setAvailableAmount(2.00f);
    bean.setPersonAuthenticatePrice(2.00f);
    bean.setCertifyId("23253253");
    bean.setPassed(true);
    // nextInt(2) yields 0 or 1, so about half of built samples need payment and half do not; code
    // reading this sample must handle both branches.
    bean.setNeedPay(new Random().nextInt(2)==0);
    return (T) bean;
  }
  
  /**
   * availableAmount and personAuthenticatePrice are plain floats with no rounding; build sets both
   * to 2.00, so comparing balance with price sees them as equal.
   */
  public float getAvailableAmount() {
    return availableAmount;
  }
  
  public String getCertifyId() {
    return certifyId == null ? "" : certifyId;
  }
  
  public String getIdCardNum() {
    return idCardNum == null ? "" : idCardNum;
  }
  
  public int getPayWay() {
    return payWay;
  }
  
  public float getPersonAuthenticatePrice() {
    return personAuthenticatePrice;
  }
  
  public String getRealName() {
    return realName == null ? "" : realName;
  }
  
  public String getRecordId() {
    return recordId == null ? "" : recordId;
  }
  
  public boolean isNeedPay() {
    return needPay;
  }
  
  public boolean isPassed() {
    return isPassed;
  }
  
  public boolean isPayed() {
    return isPayed;
  }
  
  public boolean isRealNameDdNumberCheckFeeEnough() {
    return realNameDdNumberCheckFeeEnough;
  }
  
  public void setAvailableAmount(float availableAmount) {
    this.availableAmount = availableAmount;
  }
  
  public void setCertifyId(String certifyId) {
    this.certifyId = certifyId;
  }
  
  public void setIdCardNum(String idCardNum) {
    this.idCardNum = idCardNum;
  }
  
  public void setNeedPay(boolean needPay) {
    this.needPay = needPay;
  }
  
  public void setPassed(boolean passed) {
    isPassed = passed;
  }
  
  public void setPayWay(int payWay) {
    this.payWay = payWay;
  }
  
  public void setPayed(boolean payed) {
    isPayed = payed;
  }
  
  public void setPersonAuthenticatePrice(float personAuthenticatePrice) {
    this.personAuthenticatePrice = personAuthenticatePrice;
  }
  
  public void setRealName(String realName) {
    this.realName = realName;
  }
  
  public void setRealNameDdNumberCheckFeeEnough(boolean realNameDdNumberCheckFeeEnough) {
    this.realNameDdNumberCheckFeeEnough = realNameDdNumberCheckFeeEnough;
  }
  
  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }
}
