/*
 * Binds each address record to a row of item_address_layout, showing its position name with its
 * range in metres and its full address, and exposes a delete icon as the row's only click target.
 */
package com.tormedex.manager.adapter.attendance;

import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.AddressList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressList, BaseViewHolder> {
    public AddressAdapter(List<AddressList> data) {
        super(R.layout.item_address_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressList item) {
        int range=item.getRange();
        // The range follows the name in full-width brackets, so a name A with range 300 reads
        // A（300米）.
        helper.setText(R.id.tv_location_name, item.getPosName()+"（"+range+"米）");
        helper.setText(R.id.tv_location, item.getAddress());
        // Taps on the delete icon go to the adapter's item-child-click listener rather than the
        // row click listener.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
