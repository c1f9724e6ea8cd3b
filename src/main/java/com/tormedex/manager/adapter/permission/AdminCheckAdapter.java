/*
 * Renders one admin in a checkable list: the name and account on one line, the check state from
 * isCheck, and a text color that also switches on isCheck.
 */
package com.tormedex.manager.adapter.permission;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.AdminList;

import java.util.List;

/**
 * 用户列表 Adapter
 */
public class AdminCheckAdapter extends BaseQuickAdapter<AdminList, BaseViewHolder> {
  public AdminCheckAdapter(List<AdminList> data) {
    super(R.layout.item_account_perm_check, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, AdminList item) {
    helper.setText(R.id.tv_name, item.getName() + "  " + item.getAccount());
    helper.setChecked(R.id.img_select, item.isCheck());
    helper.setTextColor(R.id.tv_name, item.isCheck() ? ContextCompat.getColor(mContext, R.color.text_color_normal) : ContextCompat.getColor(mContext, R.color.text_color_selected));
    // Registering img_select lets the host's item-child click listener receive taps on the check
    // box.
    helper.addOnClickListener(R.id.img_select);
  }

}
