/*
 * Shows a Hospital's name. Only when the shared adapter map holds isChose equal to true does it
 * colour the name to mark whether this hospital is the chosen one.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Hospital;

import java.util.Map;

@LayoutRes(R.layout.recycler_item_hospital)
public class HospitalHolder extends BaseHolder {
    @BindView
    TextView mHospitalName;

    @Override
    protected void bindPosition(Context context, Object item, Map map, int position, int extra) {
        super.bindPosition(context, item, map, position, extra);
        Hospital hospital = (Hospital) item;
        mHospitalName.setText(hospital.getName());

        // containsKey is checked before get so an absent key never reaches equals. Outside choose
        // mode the text colour is not touched, so the holder keeps whatever colour it already has.
        if (map.containsKey("isChose") && map.get("isChose").equals(true)){
            if (hospital.isChose()){
                mHospitalName.setTextColor(context.getResources().getColor(R.color.font_selected));
            }else {
                mHospitalName.setTextColor(context.getResources().getColor(R.color.font_title));
            }
        }
    }

}
