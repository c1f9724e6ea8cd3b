/*
 * Wraps a list of QuestionList entries. build() returns a successful instance with no list set, so
 * calling getList on it returns a new empty list.
 */
package com.tormedex.manager.model.DataAuthorization;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireList extends BaseResponse implements BaseModel {
  private List<QuestionList> list;

  @SuppressWarnings("unchecked")
  @Override
  public <T extends BaseModel> T build() {
    QuestionnaireList result = new QuestionnaireList();
    result.setSuccess(true);
    return (T) result;
  }

  /**
   * On an unset instance, each call returns a different empty list, so nothing added to it is
   * kept.
   */
  public List<QuestionList> getList() {
    return list == null ? new ArrayList<QuestionList>() : list;
  }

  public void setList(List<QuestionList> list) {
    this.list = list;
  }
}
