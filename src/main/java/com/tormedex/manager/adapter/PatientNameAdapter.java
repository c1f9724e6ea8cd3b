/*
 * Shows each order's patient name in tv_patient_name, using the fixed item_patient_name layout.
 */
package com.tormedex.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Order;

import java.util.List;

public class PatientNameAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {


    public PatientNameAdapter(List<Order> data) {
        super(R.layout.item_patient_name, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        helper.setText(R.id.tv_patient_name, item.getPatientName());
    }
}
