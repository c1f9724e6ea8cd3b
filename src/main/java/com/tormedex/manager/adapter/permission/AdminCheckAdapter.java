package com.tormedex.manager.adapter.permission;

import android.support.v4.content.ContextCompat;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.AdminList;

import java.util.List;

/**
 * 用户列表 Adapter
 */
public class AdminCheckAdapter extends b_2<AdminList, c_2> {
  public AdminCheckAdapter(List<AdminList> data) {
    super(R.layout.item_account_perm_check, data);
  }

  @Override
  protected void q(c_2 helper, AdminList item) {
    // Name and account are joined with two spaces, e.g. name "A" and account "01" give "A  01".
    helper.n(R.id.tv_name, item.getName() + "  " + item.getAccount());
    helper.i(R.id.img_select, item.isCheck());
    // Checked rows get text_color_normal and unchecked rows get text_color_selected.
    helper.o(R.id.tv_name, item.isCheck() ? ContextCompat.getColor(Z, R.color.text_color_normal) : ContextCompat.getColor(Z, R.color.text_color_selected));
    helper.c(R.id.img_select);
  }

}
