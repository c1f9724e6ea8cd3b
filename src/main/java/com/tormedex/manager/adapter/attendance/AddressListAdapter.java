package com.tormedex.manager.adapter.attendance;

import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.AddressList;

import java.util.List;

public class AddressListAdapter extends b_2<AddressList, c_2> {
    public AddressListAdapter(List<AddressList> data) {
        super(R.layout.address_list_item,data);
    }

    @Override
    protected void q(c_2 helper, AddressList item) {

        helper.n(R.id.tv_position_name,item.getPosName());
        helper.n(R.id.tv_address,item.getAddress());
        // INVISIBLE rather than GONE keeps the icon's space, so the row text does not shift when
        // the selection moves.
        helper.e(R.id.iv_selected).setVisibility(item.isCheck()?View.VISIBLE:View.INVISIBLE);
    }
}
