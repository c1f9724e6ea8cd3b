/*
 * Shows each admin's name and account in the admin-name layout, together with a delete control
 * whose taps reach the host through its item-child click listener.
 */
package com.tormedex.manager.adapter.permission;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.AdminList;

import java.util.List;

/**
 * Lists admins by name and account. btn_delete is the only view passed to addOnClickListener.
 */
public class AdminNameAdapter extends BaseQuickAdapter<AdminList, BaseViewHolder> {
  public AdminNameAdapter(List<AdminList> data) {
    super(R.layout.item_account_perm_name, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, AdminList item) {
    helper.setText(R.id.tv_name_admin, item.getName());
    helper.setText(R.id.tv_account_admin, item.getAccount());
    // Registered again on every bind, because the holder may be reused for another admin.
    helper.addOnClickListener(R.id.btn_delete);
  }

}
