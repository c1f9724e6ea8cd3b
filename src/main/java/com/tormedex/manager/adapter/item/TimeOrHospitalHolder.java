/*
 * Displays either a time option or a hospital name in a single text view, choosing by the item's
 * exact runtime class.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.OrTime;

@LayoutRes(2131493573)
public class TimeOrHospitalHolder extends BaseHolder {

    @BindView
    TextView mContent;

    @Override
    protected void bind(Context context, Object item) {
        super.bind(context, item);

        // The exact class comparison does not match subclasses. An item of any other class leaves
        // the previous text in place, and a null item throws.
        if(item.getClass().equals(OrTime.class)) {
            OrTime time = (OrTime)item;
            mContent.setText(time.getTime());
        } else if(item.getClass().equals(Hospital.class)) {
            Hospital hospital = (Hospital)item;
            mContent.setText(hospital.getName());
        }

    }
}
