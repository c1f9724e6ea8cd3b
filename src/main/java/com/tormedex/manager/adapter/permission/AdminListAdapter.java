/*
 * Renders one admin row for permission management. Admin rows hide the settings block and show the
 * admin badge, with the name and account copied into the admin fields. Other rows show the
 * settings block instead. Every row then gets its name, account, two check boxes and four
 * clickable controls.
 */
package com.tormedex.manager.adapter.permission;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.AdminList;

import java.util.List;

/**
 * 专用权限管理的用户列表 Adapter
 */
public class AdminListAdapter extends BaseQuickAdapter<AdminList, BaseViewHolder> {
    public AdminListAdapter(List<AdminList> data) {
        super(R.layout.item_manage_permission_admin_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdminList item) {

        helper.setText(R.id.tv_name,item.getName());

        // Both branches set both views, so a recycled row never keeps the other kind's layout.
        if (item.isAdmin()){
            helper.getView(R.id.ln_settings).setVisibility(View.GONE);
            helper.getView(R.id.img_admin).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_name_admin,item.getName());
            helper.setText(R.id.tv_account_admin,item.getAccount());
        }else {
            helper.getView(R.id.ln_settings).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_admin).setVisibility(View.GONE);

        }

        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_hospital_number,item.getAccount());

        // The lock box follows isLock and the only-self box follows isOnlySelf on every bind.
        helper.setChecked(R.id.btn_lock, item.isLock());
        helper.setChecked(R.id.only_self, item.isOnlySelf());
        // All four ids reach the host's item-child click listener, where they can be told apart by
        // view id.
        helper.addOnClickListener(R.id.btn_lock, R.id.only_self, R.id.btn_edit, R.id.btn_delete);

    }

}
