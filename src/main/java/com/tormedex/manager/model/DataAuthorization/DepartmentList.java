/*
 * Names one department by id and display name. build() returns a successful instance with a fixed
 * id and name, and both getters return an empty string instead of null.
 */
package com.tormedex.manager.model.DataAuthorization;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class DepartmentList extends BaseResponse implements BaseModel {
  private String departmentId;
  private String departmentName;

  @SuppressWarnings("unchecked")
  @Override
  public <T extends BaseModel> T build() {
    // Uses the same id and name as the first department that AuthInfoBean and NurseList build by
    // hand, so both ways of building the data agree.
    DepartmentList result = new DepartmentList();
    result.setSuccess(true);
    result.setDepartmentId("dept_001");
    result.setDepartmentName("内科");
    return (T) result;
  }

  public String getDepartmentId() {
    return departmentId == null ? "" : departmentId;
  }

  public String getDepartmentName() {
    return departmentName == null ? "" : departmentName;
  }

  public void setDepartmentId(String departmentId) {
    this.departmentId = departmentId;
  }

  public void setDepartmentName(String departmentName) {
    this.departmentName = departmentName;
  }
}
