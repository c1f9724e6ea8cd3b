package com.tormedex.manager.adapter.permission;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.ProjectServerList;

import java.util.List;

/**
 * 医院列表 Adapter
 */
public class ProjectServerCheckAdapter extends b_2<ProjectServerList, c_2> {
  public ProjectServerCheckAdapter(List<ProjectServerList> data) {
    super(R.layout.item_hospital_perm_check, data);
  }

  @Override
  protected void q(c_2 helper, ProjectServerList item) {
    helper.n(R.id.tv_name, item.getHospitalName());
    // Each row's selection mark comes from the item's check flag.
    helper.i(R.id.img_select, item.isCheck());
    helper.c(R.id.img_select);
  }

}
