/*
 * Lists service order time options by their getKeys text in check_title_item, the same layout
 * HospitalSelectAdapter uses.
 */
package com.tormedex.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ServiceOrderTimeBean;

import java.util.List;

public class ServiceOrderTimeAdapter extends BaseQuickAdapter<ServiceOrderTimeBean, BaseViewHolder> {
    public ServiceOrderTimeAdapter(List<ServiceOrderTimeBean> list) {
        super(R.layout.check_title_item,list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceOrderTimeBean data) {
        baseViewHolder.setText(R.id.check_title_iv,data.getKeys());
    }
}
