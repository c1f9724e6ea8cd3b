package com.tormedex.manager.adapter;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Order;

import java.util.List;

/**
 * Rows showing only the patient name, with the layout fixed to item_patient_name.
 */
public class PatientNameAdapter extends b_2<Order, c_2> {


    public PatientNameAdapter(List<Order> data) {
        super(R.layout.item_patient_name, data);
    }

    @Override
    protected void q(c_2 helper, Order item) {
        helper.n(R.id.tv_patient_name, item.getPatientName());
    }
}
