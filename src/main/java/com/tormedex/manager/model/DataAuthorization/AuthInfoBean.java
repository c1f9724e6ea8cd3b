/*
 * Holds a list of nurse authorization entries and can produce a fully populated instance through
 * build(). build() creates five NurseList objects with fixed ids, phone numbers and detail-auth
 * flags, gives departments and questions to the first one only, and stores the list through
 * setNurseList. getNurseList returns that list, or a fresh empty list when none was set.
 */
package com.tormedex.manager.model.DataAuthorization;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthInfoBean extends BaseResponse implements BaseModel {
  private List<NurseList> nurseList;

  /**
   * The cast to T is unchecked. If the caller binds T to a type that is neither AuthInfoBean nor
   * one of its supertypes, the ClassCastException is thrown at the caller's assignment, not here.
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T extends BaseModel> T build() {
    AuthInfoBean result = new AuthInfoBean();
    result.setSuccess(true);

    List<NurseList> nurseListData = new ArrayList<>();

    NurseList nurse1 = new NurseList();
    nurse1.setNurseId("nurse_001");
    nurse1.setNurseName("张护士");
    nurse1.setTel("13800138001");
    nurse1.setHasDetailAuth(true);
    // Each entry reads the clock on its own, so the five start times can differ by a few
    // milliseconds.
    nurse1.setStartTime(System.currentTimeMillis());

    NurseList nurse2 = new NurseList();
    nurse2.setNurseId("nurse_002");
    nurse2.setNurseName("李护士(备注)");
    nurse2.setTel("13800138002");
    nurse2.setHasDetailAuth(false);
    nurse2.setStartTime(System.currentTimeMillis());

    NurseList nurse3 = new NurseList();
    nurse3.setNurseId("nurse_003");
    nurse3.setNurseName("王护士");
    nurse3.setTel("13800138003");
    nurse3.setHasDetailAuth(true);
    nurse3.setStartTime(System.currentTimeMillis());

    NurseList nurse4 = new NurseList();
    nurse4.setNurseId("nurse_004");
    nurse4.setNurseName("赵护士(备注)");
    nurse4.setTel("13800138004");
    nurse4.setHasDetailAuth(false);
    nurse4.setStartTime(System.currentTimeMillis());

    NurseList nurse5 = new NurseList();
    nurse5.setNurseId("nurse_005");
    nurse5.setNurseName("刘护士");
    nurse5.setTel("13800138005");
    nurse5.setHasDetailAuth(true);
    nurse5.setStartTime(System.currentTimeMillis());

    DepartmentList dept1 = new DepartmentList();
    dept1.setDepartmentId("dept_001");
    dept1.setDepartmentName("内科");

    DepartmentList dept2 = new DepartmentList();
    dept2.setDepartmentId("dept_002");
    dept2.setDepartmentName("外科");

    // Arrays.asList returns a fixed-size list, so adding or removing departments on this entry
    // later throws UnsupportedOperationException. The other four entries keep null lists, and
    // their getters return empty lists.
    nurse1.setDepartmentList(Arrays.asList(dept1, dept2));

    QuestionList q1 = new QuestionList();
    q1.setQuestionId("q_001");

    QuestionList q2 = new QuestionList();
    q2.setQuestionId("q_002");

    nurse1.setQuestionList(Arrays.asList(q1, q2));

    nurseListData.add(nurse1);
    nurseListData.add(nurse2);
    nurseListData.add(nurse3);
    nurseListData.add(nurse4);
    nurseListData.add(nurse5);

    result.setNurseList(nurseListData);
    return (T) result;
  }

  public List<NurseList> getNurseList() {
    // When no list was set, each call returns a new empty list, so anything added to it is not
    // stored in this bean.
    return nurseList == null ? new ArrayList<NurseList>() : nurseList;
  }

  public void setNurseList(List<NurseList> nurseList) {
    this.nurseList = nurseList;
  }
}
