/*
 * Binds an MInvestment summary row on a striped background: the name with the phone's tail, the
 * order count, and time and income totals. The detail tap goes to the presenter.
 * InvestmentDetailListener is the presenter contract the adapter supplies. The holder passes it
 * the whole bound item rather than a position, so the handler needs no list lookup.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.network.HolderPresenter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.MInvestment;

import java.util.Map;

@LayoutRes(R.layout.recycler_item_investment)
public class InvestmentHolder extends BaseHolder<InvestmentHolder.InvestmentDetailListener> {
    @BindView
    LinearLayout mMain;
    @BindView
    TextView mName;
    @BindView
    TextView mTimeCount;
    @BindView
    TextView mOrderCount;
    @BindView
    TextView mIncomeCount;
    @BindView
    TextView mDetail;

    @Override
    protected void bindPosition(Context context, Object item, Map<Object, Object> map, int position, int extra) {
        super.bindPosition(context, item, map, position, extra);
        final MInvestment investment = (MInvestment) item;
        // Same trimming as the detail row: phones longer than four characters are cut to their
        // last four. The tail is placed on a second line under the name.
        String tel = investment.getTel();
        if(tel.length()>4)
            tel = tel.substring(tel.length() - 4);
        mName.setText(investment.getName() +"\n("+tel+")");
        // Concatenating with "" makes setText receive a CharSequence, whatever numeric type the
        // count has.
        mOrderCount.setText(investment.getOrderCount()+"");
        mTimeCount.setText(NumberFormats.formatFloatSimple(investment.getTimeCount()));
        mIncomeCount.setText(NumberFormats.formatFloatSimple(investment.getIncomeCount()));

        mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (presenter != null) {
                    presenter.onDetailClick(investment);
                }
            }
        });

        // (position + 1) % 2 is 1 for position 0, so the first row gets balck_bg and the second
        // row gets line.
        if ((position + 1) % 2 == 0) {
            mMain.setBackgroundColor(context.getResources().getColor(R.color.line));
        } else {
            mMain.setBackgroundColor(context.getResources().getColor(R.color.balck_bg));
        }

    }

    /**
     * Because BaseHolder is parameterised with this interface, the presenter field is typed so
     * that onDetailClick can be called without a cast.
     */
    public interface InvestmentDetailListener extends HolderPresenter{

        void onDetailClick(MInvestment investment);
    }
}
