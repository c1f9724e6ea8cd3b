/*
 * Shows only each hospital's name in the left-side layout and registers the tvDelete view, so its
 * taps reach the host's item-child click listener; the adapter keeps no state of its own.
 */
package com.tormedex.manager.adapter.permission;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.ProjectServerList;

import java.util.List;

/**
 * 左边医院简单名称 Adapter
 */
public class ProjectServerSimpleAdapter extends BaseQuickAdapter<ProjectServerList, BaseViewHolder> {

  public ProjectServerSimpleAdapter(List<ProjectServerList> data) {
    super(R.layout.item_account_perm_left, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, ProjectServerList item) {
    helper.setText(R.id.tv_hospital_name, item.getHospitalName());
    helper.addOnClickListener(R.id.tvDelete);
  }

}
