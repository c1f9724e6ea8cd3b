/*
 * Renders one role with its name and three counts in parentheses: permissions with a 项 suffix,
 * hospitals with 家 and accounts with 个.
 */
package com.tormedex.manager.adapter.permission;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.RoleList;

import java.util.List;

public class RoleListAdapter extends BaseQuickAdapter<RoleList, BaseViewHolder> {
  public RoleListAdapter(List<RoleList> data) {
    super(R.layout.item_role_list, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, RoleList item) {
    helper.setText(R.id.tv_name, item.getName());
    helper.setText(R.id.tv_permission_number, "(" + item.getAuthCount() + "项)");
    helper.setText(R.id.tv_group_number, "(" + item.getHospitalCount() + "家)");
    helper.setText(R.id.tv_account_number, "(" + item.getAdminCount() + "个)");

    // Five controls are registered, so the host's item-child listener receives each of them and
    // has to branch on the view id.
    helper.addOnClickListener(R.id.btnEdit, R.id.btnPermission, R.id.rlBound, R.id.btnDelete, R.id.rlCarControl);
  }

}
