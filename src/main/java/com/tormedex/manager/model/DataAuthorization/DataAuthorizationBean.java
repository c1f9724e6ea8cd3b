/*
 * Holds a titled group of DataAuthorizationList entries. Both getters replace a missing value, the
 * list with a new empty list and the title with an empty string, so callers need no null checks.
 */
package com.tormedex.manager.model.DataAuthorization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataAuthorizationBean implements Serializable {

  private List<DataAuthorizationList> list;
  private String title;

  public List<DataAuthorizationList> getList() {
    return list == null ? new ArrayList<DataAuthorizationList>() : list;
  }

  public String getTitle() {
    return title == null ? "" : title;
  }

  public void setList(List<DataAuthorizationList> list) {
    this.list = list;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
