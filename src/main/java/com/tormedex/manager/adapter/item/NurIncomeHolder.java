/*
 * Binds a NurIncom row with the name, days and income, each passed to setText as the getters
 * return it, on a striped background.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.model.NurIncom;

import java.util.Map;

@LayoutRes(R.layout.recycler_item_nurincome)
public class NurIncomeHolder extends BaseHolder {
    @BindView
    LinearLayout mMain;
    @BindView
    TextView mName;
    @BindView
    TextView mDay;
    @BindView
    TextView mIncome;

    @Override
    protected void bindPosition(Context context, Object item, Map map, int position, int extra) {
        super.bindPosition(context, item, map, position, extra);
        NurIncom income = (NurIncom) item;
        // (position + 1) % 2 is 0 for positions 1, 3, 5…, which get line. Position 0 and the other
        // even positions get balck_bg.
        if ((position + 1) % 2 == 0) {
            mMain.setBackgroundColor(context.getResources().getColor(R.color.line));
        } else {
            mMain.setBackgroundColor(context.getResources().getColor(R.color.balck_bg));
        }
        mName.setText(income.getName());
        mDay.setText(income.getDays());
        mIncome.setText(income.getInCome());
    }

}
