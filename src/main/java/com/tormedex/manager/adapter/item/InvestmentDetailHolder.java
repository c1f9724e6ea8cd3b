/*
 * Binds one MInvestmentDetail row: the name with the phone's last four characters, time and income
 * totals formatted by NumberFormats, and a striped background. Tapping the detail link opens
 * OrderDetailActivity for the item's cId, then builds an EscortSession and calls initTask on it.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.model.MInvestmentDetail;
import com.tormedex.manager.utils.EscortSession;

import java.util.Map;

@LayoutRes(R.layout.recycler_item_investment_details)
public class InvestmentDetailHolder extends BaseHolder {
    @BindView
    LinearLayout mMain;
    @BindView
    TextView mName;
    @BindView
    TextView mTimeCount;
    @BindView
    TextView mIncomeCount;
    @BindView
    TextView mDetail;

    @Override
    protected void bindPosition(final Context context, Object item, Map map, int position, int extra) {
        super.bindPosition(context, item, map, position, extra);
        final MInvestmentDetail detail = (MInvestmentDetail) item;

        // Phones longer than four characters are cut to their last four; an 11-character value
        // keeps substring(7). A value of four or fewer characters is shown whole.
        String tel = detail.getTel();
        if(tel.length()>4)
            tel = tel.substring(tel.length() - 4);
        mName.setText(detail.getName()+"("+tel+")");
        mTimeCount.setText(NumberFormats.formatFloatSimple(detail.getTimeCount()));
        mIncomeCount.setText(NumberFormats.formatFloatSimple(detail.getIncomeCount()));

        mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The detail screen receives the item's cId under the key orderNum.
                intent.putExtra("orderNum", detail.getcId());
                context.startActivity(intent);

                // A new session is built on every tap, after the activity has been started, and
                // the holder keeps no reference to it.
                EscortSession session = new EscortSession("65v163");
                session.initTask();

            }
        });

        // Striping is the reverse of ExecutionLogHolder: position 0 gives (0+1)%2 = 1 and gets
        // balck_bg, while position 1 gets line.
        if ((position + 1) % 2 == 0) {
            mMain.setBackgroundColor(context.getResources().getColor(R.color.line));
        } else {
            mMain.setBackgroundColor(context.getResources().getColor(R.color.balck_bg));
        }

    }
}
