/*
 * Binds a Hospital item into a row that shows its name and address, using the plain BaseHolder
 * with no presenter type and no click handling.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.model.Hospital;

import java.util.Map;

@LayoutRes(2131493569)
public class HospitalHolder2 extends BaseHolder {
    @BindView
    TextView mHospitalName;
    @BindView
    TextView mAddrees;

    @Override
    protected void bindPosition(Context context, Object o, Map map, int position, int count) {
        super.bindPosition(context, o, map, position, count);
        Hospital hospital = (Hospital) o;
        mHospitalName.setText(hospital.getName());
        mAddrees.setText(hospital.getAddress());
    }
}
