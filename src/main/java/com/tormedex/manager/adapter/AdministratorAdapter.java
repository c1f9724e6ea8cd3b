package com.tormedex.manager.adapter;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.AdministratorBean;

import java.util.List;

/**
 * Rows showing only the administrator name; the caller supplies the layout.
 */
public class AdministratorAdapter extends b_2<AdministratorBean, c_2> {

    public AdministratorAdapter(int layoutId, List<AdministratorBean> list) {
        super(layoutId, list);
    }

    @Override
    protected void q(c_2 helper, AdministratorBean item) {
        helper.n(R.id.tv_administrator, item.getName());
    }
}
