package com.tormedex.manager.adapter.permission;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.AdminList;

import java.util.List;

/**
 * Lists admins by name and account. tv_more_admin is the only view passed to helper.c.
 */
public class AdminNameAdapter extends b_2<AdminList, c_2> {
  public AdminNameAdapter(List<AdminList> data) {
    super(R.layout.item_account_perm_name, data);
  }

  @Override
  protected void q(c_2 helper, AdminList item) {
    helper.n(R.id.tv_name_admin, item.getName());
    helper.n(R.id.tv_account_admin, item.getAccount());
    helper.c(R.id.tv_more_admin);
  }

}
