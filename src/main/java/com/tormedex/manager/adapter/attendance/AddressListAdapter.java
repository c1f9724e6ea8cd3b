/*
 * Binds each address entry to a row from address_list_item, showing its position name and address
 * and marking it as selected when its check flag is set.
 */
package com.tormedex.manager.adapter.attendance;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.AddressList;

import java.util.List;

public class AddressListAdapter extends BaseQuickAdapter<AddressList, BaseViewHolder> {
    public AddressListAdapter(List<AddressList> data) {
        super(R.layout.address_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressList item) {

        helper.setText(R.id.tv_position_name,item.getPosName());
        helper.setText(R.id.tv_address,item.getAddress());
        // INVISIBLE rather than GONE keeps the marker's space, so the text does not shift sideways
        // when selection changes.
        helper.getView(R.id.iv_selected).setVisibility(item.isCheck()?View.VISIBLE:View.INVISIBLE);
    }
}
