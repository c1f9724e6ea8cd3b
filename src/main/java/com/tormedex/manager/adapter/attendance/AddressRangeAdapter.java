/*
 * Binds each address record to a row of item_address_range_layout, showing only its position name
 * with its range in metres, and registers no click targets.
 */
package com.tormedex.manager.adapter.attendance;

import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.AddressList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressRangeAdapter extends BaseQuickAdapter<AddressList, BaseViewHolder> {
    public AddressRangeAdapter(List<AddressList> data) {
        super(R.layout.item_address_range_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressList item) {
        // For example, a name B with range 500 displays as B（500米）.
        helper.setText(R.id.tv_location, item.getPosName()+"（"+item.getRange()+"米）");
    }
}
