/*
 * Shows a patient's name, gender, age and department in a list row, and shows the mWeiXin label
 * only for patients whose type is 0.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.Patient;

import java.util.List;
import java.util.Map;

@LayoutRes(2131493574)
public class PatientInfoHolder extends BaseHolder<OnItemClickListener> {
    @BindView
    TextView mGander;
    @BindView
    TextView mAge;
    @BindView
    TextView mAddrees;
    @BindView
    TextView mName;
    @BindView
    TextView mWeiXin;

    /**
     * Overrides the bindItem variant of the base hook, which also receives the whole item list;
     * that list is passed up to the base class.
     */
    @Override
    protected void bindItem(Context context, Object data, Map<Object, Object> options, int position, int count, List<Object> items) {
        super.bindItem(context, data, options, position, count, items);
        Patient patient = (Patient) data;

        mName.setText(patient.getName());
        mGander.setText(patient.getGander());
        mAge.setText(patient.getAge() + "岁");
        // The mAddrees view is filled with the patient's department.
        mAddrees.setText(patient.getDepartment());

        // Type 0 shows mWeiXin and every other type hides it. Both branches set visibility, so a
        // recycled row never keeps a stale state.
        if (patient.getType()==0) {
            mWeiXin.setVisibility(View.VISIBLE);
        } else {
            mWeiXin.setVisibility(View.GONE);
        }
    }
}
