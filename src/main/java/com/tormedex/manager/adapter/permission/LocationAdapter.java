package com.tormedex.manager.adapter.permission;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.LocationBean;

import java.util.List;

/**
 * One row per LocationBean, showing its title and address in item_address.
 */
public class LocationAdapter extends b_2<LocationBean, c_2> {
    public LocationAdapter(List<LocationBean> data) {
        super(R.layout.item_address, data);
    }

    @Override
    protected void q(c_2 helper, LocationBean item) {
        helper.n(R.id.tv_title,item.getTitle());
        helper.n(R.id.tv_location_addr,item.getLocationAddr());
    }
}
