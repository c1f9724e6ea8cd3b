/*
 * Binds one arrear record into a list row. It casts the bound item to ArrearOrder, styles the card
 * with CardStyler and fills in the hospital name, the formatted arrears amount and the order
 * count. A tap on the card goes to the presenter with the row position.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import app.network.BaseHolder;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import app.widget.shadow.CardStyler;

import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.ArrearOrder;

import java.util.Map;

@LayoutRes(2131493535)
public class ArrearOrderHolder extends BaseHolder<OnItemClickListener> {
    @BindView
    ConstraintLayout mCardView;
    @BindView
    TextView tvHospital;
    @BindView
    TextView tvPrice;
    @BindView
    TextView tvOrder;
    ArrearOrder arrearOrder;

    @Override
    protected void bindPosition(Context context, Object o, Map map, final int position, int count) {
        super.bindPosition(context, o, map, position, count);
        // The item is kept in the field as well as used here. Any other item type throws
        // ClassCastException at this cast.
        arrearOrder = (ArrearOrder) o;
        CardStyler.apply(mCardView,context.getResources().getColor(2131100007),(int) DisplayUtils.dpToPx(context,10),context.getResources().getColor(2131099657),(int) DisplayUtils.dpToPx(context,5),0,0);
        tvHospital.setText(arrearOrder.getHospitalName());
        tvPrice.setText(NumberFormats.formatFloatSimple(arrearOrder.getArrears()));
        // The count is wrapped in full-width parentheses with the 单 suffix, so 3 orders shows as
        // （3单）.
        tvOrder.setText("（"+arrearOrder.getOrderNumber()+"单）");
        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no presenter is set.
                if (presenter != null) {
                    presenter.onItemClick(position);
                }
            }
        });
    }
}
