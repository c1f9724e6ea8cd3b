/*
 * Holder for item_nurse_channel rows backed by HospitalList. It shows the hospital name, toggles
 * the hot label between VISIBLE and GONE from isPopularHospitals, and hands the bound index to the
 * OnItemClickListener presenter when the row is clicked.
 */
package com.tormedex.manager.adapter.nurse;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.nursr.HospitalList;

import java.util.Map;

@LayoutRes(R.layout.item_nurse_channel)
public class HospitalChannelItemAlt extends BaseHolder<OnItemClickListener> {

    @BindView
    TextView mSelect_tv_channelItem;
    @BindView
    ConstraintLayout mSelect_ll_item;
    @BindView
    TextView tv_hot_label;

    @Override
    protected void bindPosition(Context context, Object itemData, Map<Object, Object> extras, int index, int size) {
        super.bindPosition(context, itemData, extras, index, size);
        // The cast fails with ClassCastException for any item that is not a HospitalList.
        HospitalList hospitalList = (HospitalList) itemData;
        mSelect_tv_channelItem.setText(hospitalList.getName());
        // Both branches set visibility, so a recycled row never keeps the label from a previous
        // hospital.
        if (hospitalList.isPopularHospitals()) {
            tv_hot_label.setVisibility(View.VISIBLE);
        } else {
            tv_hot_label.setVisibility(View.GONE);
        }
        // The listener captures index at bind time and is reset on every bind.
        mSelect_ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    presenter.onItemClick(index);

                }
            }
        });
    }
}
