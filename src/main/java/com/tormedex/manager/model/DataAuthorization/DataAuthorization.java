/*
 * Wraps a list of DataAuthorizationBean groups. getList never returns null and gives a new empty
 * list when none was set.
 */
package com.tormedex.manager.model.DataAuthorization;

import java.util.ArrayList;
import java.util.List;

public class DataAuthorization {

  private List<DataAuthorizationBean> list;

  public List<DataAuthorizationBean> getList() {
    return list == null ? new ArrayList<DataAuthorizationBean>() : list;
  }

  public void setList(List<DataAuthorizationBean> list) {
    this.list = list;
  }
}
