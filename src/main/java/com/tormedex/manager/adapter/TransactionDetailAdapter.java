package com.tormedex.manager.adapter;

import android.widget.ProgressBar;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import app.sysinfo.NumberFormats;
import com.tormedex.manager.R;
import com.tormedex.manager.model.TransactionDetailList;

import java.util.List;

public class TransactionDetailAdapter extends b_2<TransactionDetailList, c_2> {


    public TransactionDetailAdapter(List<TransactionDetailList> list) {
        super(R.layout.item_transaction_detail,list);
    }

    @Override
    protected void q(c_2 baseViewHolder, TransactionDetailList data) {
        baseViewHolder.n(R.id.item_nur_name_tv,data.getHospitalName());
        baseViewHolder.n(R.id.item_transaction_num_tv,NumberFormats.formatMinDecimals(data.getAmount())+"元");
        baseViewHolder.n(R.id.item_transaction_rate_tv,NumberFormats.formatMinDecimals(data.getPercentage())+"%");
        ((ProgressBar)baseViewHolder.e(R.id.item_transaction_rate_pb)).setProgress((int) data.getPercentage());
    }
}
