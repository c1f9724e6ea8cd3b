/*
 * Binds each location bean to one row of the address layout, writing its title and its address
 * text. It registers no child clicks and keeps no state of its own, so rows differ only by their
 * data.
 */
package com.tormedex.manager.adapter.permission;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.LocationBean;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter<LocationBean, BaseViewHolder> {
    public LocationAdapter(List<LocationBean> data) {
        super(R.layout.item_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationBean item) {
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_location_addr,item.getLocationAddr());
    }
}
