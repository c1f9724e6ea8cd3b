/*
 * Shows a hospital name and, on a row tap, acts on the "change" value in the extras map: 1 opens
 * ArrangeACarerActivity for this hospital, passing on its cId as "hospitalId", the change value
 * and the "CarePlanList" list, while 100 posts the hospital on EventBus under the
 * "CHOOSE_HOSPITAL_RETURN" tag and then finishes the hosting activity, which means the context
 * must be an Activity.
 */
package com.tormedex.manager.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.ArrangeACarerActivity;
import com.tormedex.manager.model.Hospital;

import java.util.ArrayList;
import java.util.Map;

@LayoutRes(R.layout.node_item_hospital2)
public class HospitalHolder3 extends BaseHolder {


    @BindView
    TextView mName;
    @BindView
    RelativeLayout mMain;
    Hospital hospital;

    @Override
    protected void bindPosition(final Context context, Object object, final Map extras, int position, int max) {
        super.bindPosition(context, object, extras, position, max);
        hospital = (Hospital) object;
        mName.setText(hospital.getName());
        mMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is unboxed from the map at click time, so extras must hold an Integer
                // under "change" or the tap throws; values other than 1 and 100 do nothing.
                int change = (int) extras.get("change");
                if (change == 1) {
                    Intent intent = new Intent(context, ArrangeACarerActivity.class);
                    intent.putExtra("hospitalId", hospital.getcId());
                    intent.putExtra("change", (int) extras.get("change"));
                    intent.putExtra("CarePlanList",(ArrayList)extras.get("CarePlanList"));
                    context.startActivity(intent);
                } else if (change == 100) {
                    org.simple.eventbus.EventBus.getDefault().post(hospital, "CHOOSE_HOSPITAL_RETURN");
                    ((Activity) context).finish();
                }
            }
        });
    }
}
