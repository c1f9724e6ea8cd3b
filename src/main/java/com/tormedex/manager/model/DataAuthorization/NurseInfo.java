/*
 * Holds one nurse's id, name, phone, avatar URL, account, remark and a selection flag. It is
 * Serializable and, unlike most models here, does not extend BaseResponse, so build() sets no
 * success flag. Each string getter returns an empty string for null.
 */
package com.tormedex.manager.model.DataAuthorization;

import com.tormedex.manager.model.modelUtils.BaseModel;

import java.io.Serializable;

public class NurseInfo implements BaseModel, Serializable {

  private String nurseId;
  private String nurseName;
  private String tel;
  private String headUrl;
  private String account;
  private boolean isChecked;
  private String remark;

  /**
   * This constructor is needed because declaring the five-argument constructor removes the
   * implicit default one, and build() calls it.
   */
  public NurseInfo() {}

  @SuppressWarnings("unchecked")
  @Override
  public <T extends BaseModel> T build() {
    // account and remark are left unset, so they read back as empty strings and isChecked is
    // false.
    NurseInfo result = new NurseInfo();
    result.setNurseId("TEST001");
    result.setNurseName("测试护士");
    result.setTel("13800138000");
    result.setHeadUrl("http://example.com/test.jpg");
    return (T) result;
  }

  public String getAccount() {
    return account == null ? "" : account;
  }

  public String getHeadUrl() {
    return headUrl == null ? "" : headUrl;
  }

  public String getNurseId() {
    return nurseId == null ? "" : nurseId;
  }

  public String getNurseName() {
    return nurseName == null ? "" : nurseName;
  }

  public String getRemark() {
    return remark == null ? "" : remark;
  }

  public String getTel() {
    return tel == null ? "" : tel;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public void setHeadUrl(String headUrl) {
    this.headUrl = headUrl;
  }

  public void setNurseId(String nurseId) {
    this.nurseId = nurseId;
  }

  public void setNurseName(String nurseName) {
    this.nurseName = nurseName;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setTel(String tel) {
    this.tel = tel;
  }

  /**
   * Leaves isChecked false and remark null; set them through their setters if needed.
   */
  public NurseInfo(String nurseId, String nurseName, String tel, String headUrl, String account) {
    this.nurseId = nurseId;
    this.nurseName = nurseName;
    this.tel = tel;
    this.headUrl = headUrl;
    this.account = account;
  }
}
