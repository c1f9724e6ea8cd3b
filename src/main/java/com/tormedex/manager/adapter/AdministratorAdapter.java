/*
 * Binds each AdministratorBean's name into tv_administrator. The caller passes the row layout,
 * which must contain that view.
 */
package com.tormedex.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.AdministratorBean;

import java.util.List;

public class AdministratorAdapter extends BaseQuickAdapter<AdministratorBean, BaseViewHolder> {

    public AdministratorAdapter(int layoutId, List<AdministratorBean> list) {
        super(layoutId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdministratorBean item) {
        helper.setText(R.id.tv_administrator, item.getName());
    }
}
