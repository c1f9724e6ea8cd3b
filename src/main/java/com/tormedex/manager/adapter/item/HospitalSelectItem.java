/*
 * Shows a hospital name in a selection row, passes row taps to the OnItemClickListener presenter
 * with the position (nothing happens without one), and shows tvCanUse only for hospitals that are
 * not usable.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.Hospital;

import java.util.Map;

@LayoutRes(2131493543)
public class HospitalSelectItem extends BaseHolder<OnItemClickListener> {

    @BindView
    TextView mSelect_tv_channelItem;
    @BindView
    ConstraintLayout mSelect_ll_item;
    @BindView
    TextView tvCanUse;

    @Override
    protected void bindPosition(Context context, Object data, Map datas, int position, int count) {
        super.bindPosition(context, data, datas, position, count);
        Hospital hospital = (Hospital) data;
        mSelect_tv_channelItem.setText(hospital.getName());
        mSelect_ll_item.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.onItemClick(position);
            }
        });
        // Visibility is the inverse of isCanUse: true hides tvCanUse, false shows it.
        tvCanUse.setVisibility(hospital.isCanUse()?View.GONE:View.VISIBLE);
    }
}
