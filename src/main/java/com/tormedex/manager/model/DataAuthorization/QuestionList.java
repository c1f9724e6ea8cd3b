/*
 * Models one question or questionnaire entry with ids, a title, a name, two long timestamps
 * (createDate and createTime) and a selection flag. It extends BaseResponse and is Serializable.
 * build() returns a successful instance with only the question id set, and the string getters
 * return empty strings for null.
 */
package com.tormedex.manager.model.DataAuthorization;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.io.Serializable;

public class QuestionList extends BaseResponse implements BaseModel, Serializable {

  private String questionId;
  private String title;
  /**
   * createDate and createTime are separate fields with separate accessors; NurseList.build sets
   * only createTime.
   */
  private long createDate;
  private String questionnaireId;
  private String questionName;
  private long createTime;
  private boolean isChecked;

  @SuppressWarnings("unchecked")
  @Override
  public <T extends BaseModel> T build() {
    QuestionList result = new QuestionList();
    // Every other field keeps its default, so the name and title read as empty strings and both
    // timestamps as 0.
    result.setSuccess(true);
    result.setQuestionId("q_001");
    return (T) result;
  }

  public long getCreateDate() {
    return createDate;
  }

  public long getCreateTime() {
    return createTime;
  }

  public String getQuestionId() {
    return questionId == null ? "" : questionId;
  }

  public String getQuestionName() {
    return questionName == null ? "" : questionName;
  }

  public String getQuestionnaireId() {
    return questionnaireId == null ? "" : questionnaireId;
  }

  public String getTitle() {
    return title == null ? "" : title;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public void setCreateDate(long createDate) {
    this.createDate = createDate;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }

  public void setQuestionName(String questionName) {
    this.questionName = questionName;
  }

  public void setQuestionnaireId(String questionnaireId) {
    this.questionnaireId = questionnaireId;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
