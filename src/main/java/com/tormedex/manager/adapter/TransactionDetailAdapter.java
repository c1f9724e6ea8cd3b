/*
 * Renders per-hospital transaction rows: hospital name, amount and percentage formatted by
 * NumberFormats, plus a progress bar filled to the percentage.
 */
package com.tormedex.manager.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.NumberFormats;
import com.tormedex.manager.R;
import com.tormedex.manager.model.TransactionDetailList;

import java.util.List;

public class TransactionDetailAdapter extends BaseQuickAdapter<TransactionDetailList, BaseViewHolder> {


    public TransactionDetailAdapter(List<TransactionDetailList> list) {
        super(R.layout.item_transaction_detail,list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TransactionDetailList data) {
        baseViewHolder.setText(R.id.item_nur_name_tv,data.getHospitalName());
        baseViewHolder.setText(R.id.item_transaction_num_tv,NumberFormats.formatMinDecimals(data.getAmount())+"元");
        // The bar below gets the percentage cast to int, which drops the fraction, so 37.8 fills
        // to 37 while this label shows the formatted decimal.
        baseViewHolder.setText(R.id.item_transaction_rate_tv,NumberFormats.formatMinDecimals(data.getPercentage())+"%");
        ((ProgressBar)baseViewHolder.getView(R.id.item_transaction_rate_pb)).setProgress((int) data.getPercentage());
    }
}
