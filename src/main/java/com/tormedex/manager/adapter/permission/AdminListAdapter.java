package com.tormedex.manager.adapter.permission;

import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.AdminList;

import java.util.List;

/**
 * 专用权限管理的用户列表 Adapter
 */
public class AdminListAdapter extends b_2<AdminList, c_2> {
    /**
     * Rows use item_manage_permission_admin_list, and the list passed in is the adapter's data.
     */
    public AdminListAdapter(List<AdminList> data) {
        super(R.layout.item_manage_permission_admin_list, data);
    }

    @Override
    protected void q(c_2 helper, AdminList item) {

        helper.n(R.id.tv_name,item.getName());

        // Rows are reused, so both branches set the visibility of ln_settings and img_admin. Admin
        // rows hide the settings area and show the admin mark.
        if (item.isAdmin()){
            helper.e(R.id.ln_settings).setVisibility(View.GONE);
            helper.e(R.id.img_admin).setVisibility(View.VISIBLE);
            helper.n(R.id.tv_name_admin,item.getName());
            helper.n(R.id.tv_account_admin,item.getAccount());
        }else {
            helper.e(R.id.ln_settings).setVisibility(View.VISIBLE);
            helper.e(R.id.img_admin).setVisibility(View.GONE);

        }

        helper.n(R.id.tv_name,item.getName());
        helper.n(R.id.tv_hospital_number,item.getAccount());

        // swt_open follows isLock and cb_account_permission follows isOnlySelf on every bind.
        helper.i(R.id.swt_open, item.isLock());
        helper.i(R.id.cb_account_permission, item.isOnlySelf());
        helper.c(R.id.swt_open,R.id.cb_account_permission,R.id.tv_permission_settings,R.id.img_arrow);

    }

}
