package com.tormedex.manager.adapter.account;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.AdminList;

import java.util.List;

/**
 * One row per AdminList item. A null account still renders, as the literal text "账户号：null".
 */
public class AdminAccountAdapter extends b_2<AdminList, c_2> {
    public AdminAccountAdapter(List<AdminList> data) {
        super(R.layout.item_admin_account, data);
    }

    @Override
    protected void q(c_2 helper, AdminList item) {

        helper.n(R.id.tv_account, "账户号：" + item.getAccount());

        helper.c(R.id.tv_delete);
    }
}
