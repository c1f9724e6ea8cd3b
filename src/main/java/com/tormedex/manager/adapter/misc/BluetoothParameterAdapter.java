/*
 * Lists Bluetooth parameters with one row per entry, showing only the Bluetooth name from each
 * record in the row layout's name view.
 */
package com.tormedex.manager.adapter.misc;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.BluetoothParameter;

import java.util.List;

public class BluetoothParameterAdapter extends BaseQuickAdapter<BluetoothParameter, BaseViewHolder> {

    public BluetoothParameterAdapter(List<BluetoothParameter> data) {
        super(R.layout.bluetoothcheck_item_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothParameter item) {
        // 蓝牙名称
        TextView tvTitle = helper.getView(R.id.tvBluetoothName);
        tvTitle.setText(item.getBluetoothName());
    }
}
