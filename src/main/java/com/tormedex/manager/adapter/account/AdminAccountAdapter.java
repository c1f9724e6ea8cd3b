/*
 * Binds each AdminList to an item_admin_account row. The row shows its account after a fixed
 * label, and tv_delete is exposed as a clickable child.
 */
package com.tormedex.manager.adapter.account;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.AdminList;

import java.util.List;

public class AdminAccountAdapter extends BaseQuickAdapter<AdminList, BaseViewHolder> {
    public AdminAccountAdapter(List<AdminList> data) {
        super(R.layout.item_admin_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdminList item) {

        helper.setText(R.id.tv_account, "账户号：" + item.getAccount());

        // The tap reaches the host through BaseQuickAdapter's item-child click listener, along
        // with this row's position.
        helper.addOnClickListener(R.id.tv_delete);
    }
}
