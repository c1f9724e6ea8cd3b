/*
 * Binds a hospital row in a multi-select list, keeping the Hospital's chose flag and the checkbox
 * in step: the box starts from isChose, checking it writes back through its listener, and tapping
 * anywhere on mLay flips both.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.model.Hospital;

import java.util.Map;

@LayoutRes(2131493588)
public class HospitalSelectHolder extends BaseHolder {


    @BindView
    TextView mSkillName;
    @BindView
    CheckBox mCheck;
    @BindView
    RelativeLayout mLay;
    /**
     * Held as a field, so the checkbox listener and row click handler always update the hospital
     * most recently bound, even when they were created during an earlier binding.
     */
    Hospital hospital;

    @Override
    protected void bindPosition(final Context context, Object object, final Map extras, int position, int max) {
        super.bindPosition(context, object, extras, position, max);
        hospital = (Hospital) object;
        mSkillName.setText(hospital.getName());
        if (hospital.isChose())
            mCheck.setChecked(true);
        else
            mCheck.setChecked(false);
        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hospital.setChose(isChecked);
            }
        });
        mLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is set before the box; the checkbox listener then writes the same
                // value again, so both update paths end with the flag and the box agreeing.
                if (mCheck.isChecked()) {
                    hospital.setChose(false);
                    mCheck.setChecked(false);
                } else {
                    hospital.setChose(true);
                    mCheck.setChecked(true);
                }
            }
        });
    }
}
