/*
 * Models one nurse's authorization entry: auth and detail ids, a start timestamp, contact fields,
 * a detail-auth flag, and nested lists of departments, questions and questionnaires. build()
 * returns a successful instance with two departments and two named questions, whose create times
 * come from ClockTimer, plus a start time from the system clock. Each list getter returns a new
 * empty list when the field is unset, and each string getter returns an empty string.
 */
package com.tormedex.manager.model.DataAuthorization;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NurseList extends BaseResponse implements BaseModel {

  private String authId;
  private String detailId;
  private long startTime;
  private String nurseId;
  private String nurseName;
  private String tel;
  /**
   * questionList and questionnaireList share the QuestionList element type but are stored and
   * returned separately; build() fills only questionList.
   */
  private List<DepartmentList> departmentList;
  private List<QuestionList> questionList;
  private List<QuestionList> questionnaireList;
  private boolean hasDetailAuth;

  @SuppressWarnings("unchecked")
  @Override
  public <T extends BaseModel> T build() {
    NurseList result = new NurseList();
    result.setSuccess(true);
    result.setNurseId("nurse_001");
    result.setNurseName("张护士");
    result.setTel("13800138000");
    result.setHasDetailAuth(true);

    DepartmentList dept1 = new DepartmentList();
    dept1.setDepartmentId("dept_001");
    dept1.setDepartmentName("内科");

    DepartmentList dept2 = new DepartmentList();
    dept2.setDepartmentId("dept_002");
    dept2.setDepartmentName("外科");

    result.setDepartmentList(Arrays.asList(dept1, dept2));

    QuestionList q1 = new QuestionList();
    q1.setQuestionId("q_001");
    q1.setQuestionName(
        "关于老年健康状况问卷调查关于老年健康状 "
            + "况问卷调查");
    // The create time comes from ClockTimer.getInstance().getTime(), not from the
    // System.currentTimeMillis call that sets startTime below.
    q1.setCreateTime(ClockTimer.getInstance().getTime());

    QuestionList q2 = new QuestionList();
    q2.setQuestionId("q_002");
    q2.setQuestionName(
        "关于幼儿健康状况问卷调查关于幼儿健康状 "
            + "况问卷调查");
    q2.setCreateTime(ClockTimer.getInstance().getTime());

    // Arrays.asList lists are fixed-size, so calling add on the list that getQuestionList returns
    // throws UnsupportedOperationException.
    result.setQuestionList(Arrays.asList(q1, q2));
    result.setStartTime(System.currentTimeMillis());
    return (T) result;
  }

  public String getAuthId() {
    return authId == null ? "" : authId;
  }

  public List<DepartmentList> getDepartmentList() {
    // A new list is returned each time the field is null, so changes to it are lost. Call
    // setDepartmentList to store a list.
    return departmentList == null ? new ArrayList<DepartmentList>() : departmentList;
  }

  public String getDetailId() {
    return detailId == null ? "" : detailId;
  }

  public String getNurseId() {
    return nurseId == null ? "" : nurseId;
  }

  public String getNurseName() {
    return nurseName == null ? "" : nurseName;
  }

  public List<QuestionList> getQuestionList() {
    return questionList == null ? new ArrayList<QuestionList>() : questionList;
  }

  public List<QuestionList> getQuestionnaireList() {
    return questionnaireList == null ? new ArrayList<QuestionList>() : questionnaireList;
  }

  public long getStartTime() {
    return startTime;
  }

  public String getTel() {
    return tel == null ? "" : tel;
  }

  public boolean isHasDetailAuth() {
    return hasDetailAuth;
  }

  public void setAuthId(String authId) {
    this.authId = authId;
  }

  public void setDepartmentList(List<DepartmentList> departmentList) {
    this.departmentList = departmentList;
  }

  public void setDetailId(String detailId) {
    this.detailId = detailId;
  }

  public void setHasDetailAuth(boolean hasDetailAuth) {
    this.hasDetailAuth = hasDetailAuth;
  }

  public void setNurseId(String nurseId) {
    this.nurseId = nurseId;
  }

  public void setNurseName(String nurseName) {
    this.nurseName = nurseName;
  }

  public void setQuestionList(List<QuestionList> questionList) {
    this.questionList = questionList;
  }

  public void setQuestionnaireList(List<QuestionList> questionnaireList) {
    this.questionnaireList = questionnaireList;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setTel(String tel) {
    this.tel = tel;
  }
}
