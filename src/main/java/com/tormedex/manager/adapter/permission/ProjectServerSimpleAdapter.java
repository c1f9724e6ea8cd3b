package com.tormedex.manager.adapter.permission;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.ProjectServerList;

import java.util.List;

/**
 * 左边医院简单名称 Adapter
 */
public class ProjectServerSimpleAdapter extends b_2<ProjectServerList, c_2> {

  /**
   * Each row shows only the hospital name, using item_account_perm_left.
   */
  public ProjectServerSimpleAdapter(List<ProjectServerList> data) {
    super(R.layout.item_account_perm_left, data);
  }

  @Override
  protected void q(c_2 helper, ProjectServerList item) {
    helper.n(R.id.tv_hospital_name, item.getHospitalName());
    helper.c(R.id.img_arrow);
  }

}
