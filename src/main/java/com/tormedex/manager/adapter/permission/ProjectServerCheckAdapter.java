/*
 * Lists each hospital's name with a check box that mirrors the item's isCheck flag, and registers
 * the box so its taps reach the host's item-child click listener.
 */
package com.tormedex.manager.adapter.permission;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.ProjectServerList;

import java.util.List;

/**
 * 医院列表 Adapter
 */
public class ProjectServerCheckAdapter extends BaseQuickAdapter<ProjectServerList, BaseViewHolder> {
  public ProjectServerCheckAdapter(List<ProjectServerList> data) {
    super(R.layout.item_hospital_perm_check, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, ProjectServerList item) {
    helper.setText(R.id.tv_name, item.getHospitalName());
    // The check state is rewritten from the item on each bind, so the box shows the data rather
    // than a stale tap.
    helper.setChecked(R.id.img_select, item.isCheck());
    helper.addOnClickListener(R.id.img_select);
  }

}
