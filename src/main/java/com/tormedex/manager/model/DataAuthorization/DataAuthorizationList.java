/*
 * Describes one authorization or statistic entry. It holds flags for granted access, question
 * authorization and parent/child check state, numeric amount, count, rate and total fields, id
 * strings, and a nested list of CertificationRate values. build() returns an instance marked
 * successful and authorized, with a fixed display value and every other field at its default.
 * String getters substitute an empty string for null, while getList returns the stored reference
 * unchanged.
 */
package com.tormedex.manager.model.DataAuthorization;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.io.Serializable;
import java.util.List;

public class DataAuthorizationList extends BaseResponse implements BaseModel, Serializable {

  private long authDeptStartDate;
  private boolean isAuthQues;
  private boolean hasAuth;
  private float amount;
  private int count;
  /**
   * Department and question ids are stored as single strings, not lists. Their getters return an
   * empty string when the field is unset, so callers cannot tell an empty string from a value that
   * was never set.
   */
  private String departmentIds;
  private String questionIds;
  private String functionCode;
  private float rate;
  private String value;
  private String title;
  private boolean isisAuthDeptStartDate;
  private int ImageIcon;
  private List<CertificationRate> list;
  private String sonTitle;
  private String sonFunctionCode;
  /**
   * The parent and child check flags are independent booleans. Nothing in this class keeps them
   * consistent, so setting one never changes the other.
   */
  private boolean isParentChecked;
  private boolean isSonChecked;
  private int totalCount;

  @SuppressWarnings("unchecked")
  @Override
  public <T extends BaseModel> T build() {
    // Only success, hasAuth and value are set here. Numeric fields stay 0, booleans stay false,
    // strings stay null (read back as empty through the getters), and the list stays null.
    DataAuthorizationList result = new DataAuthorizationList();
    result.setSuccess(true);
    result.setHasAuth(true);
    result.setValue("900位");
    return (T) result;
  }

  public float getAmount() {
    return amount;
  }

  public long getAuthDeptStartDate() {
    return authDeptStartDate;
  }

  public int getCount() {
    return count;
  }

  public String getDepartmentIds() {
    return departmentIds == null ? "" : departmentIds;
  }

  public String getFunctionCode() {
    return functionCode == null ? "" : functionCode;
  }

  public int getImageIcon() {
    return ImageIcon;
  }

  public List<CertificationRate> getList() {
    // Unlike the string getters, this returns the field as stored, so it is null until setList is
    // called. Check it before iterating.
    return list;
  }

  public String getQuestionIds() {
    return questionIds == null ? "" : questionIds;
  }

  public float getRate() {
    return rate;
  }

  public String getSonFunctionCode() {
    return sonFunctionCode == null ? "" : sonFunctionCode;
  }

  public String getSonTitle() {
    return sonTitle == null ? "" : sonTitle;
  }

  public String getTitle() {
    return title == null ? "" : title;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public String getValue() {
    return value == null ? "" : value;
  }

  public boolean isAuthQues() {
    return isAuthQues;
  }

  public boolean isHasAuth() {
    return hasAuth;
  }

  /**
   * The accessor names follow the field name as written, as isIsisAuthDeptStartDate and
   * setIsisAuthDeptStartDate.
   */
  public boolean isIsisAuthDeptStartDate() {
    return isisAuthDeptStartDate;
  }

  public boolean isParentChecked() {
    return isParentChecked;
  }

  public boolean isSonChecked() {
    return isSonChecked;
  }

  public void setAmount(float amount) {
    this.amount = amount;
  }

  public void setAuthDeptStartDate(long authDeptStartDate) {
    this.authDeptStartDate = authDeptStartDate;
  }

  /**
   * The setter is named setAuthQues while the getter is isAuthQues; both work on the isAuthQues
   * field.
   */
  public void setAuthQues(boolean authQues) {
    isAuthQues = authQues;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setDepartmentIds(String departmentIds) {
    this.departmentIds = departmentIds;
  }

  public void setFunctionCode(String functionCode) {
    this.functionCode = functionCode;
  }

  public void setHasAuth(boolean hasAuth) {
    this.hasAuth = hasAuth;
  }

  public void setImageIcon(int imageIcon) {
    ImageIcon = imageIcon;
  }

  public void setIsisAuthDeptStartDate(boolean isisAuthDeptStartDate) {
    this.isisAuthDeptStartDate = isisAuthDeptStartDate;
  }

  public void setList(List<CertificationRate> list) {
    this.list = list;
  }

  public void setParentChecked(boolean parentChecked) {
    isParentChecked = parentChecked;
  }

  public void setQuestionIds(String questionIds) {
    this.questionIds = questionIds;
  }

  public void setRate(float rate) {
    this.rate = rate;
  }

  public void setSonChecked(boolean sonChecked) {
    isSonChecked = sonChecked;
  }

  public void setSonFunctionCode(String sonFunctionCode) {
    this.sonFunctionCode = sonFunctionCode;
  }

  public void setSonTitle(String sonTitle) {
    this.sonTitle = sonTitle;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
