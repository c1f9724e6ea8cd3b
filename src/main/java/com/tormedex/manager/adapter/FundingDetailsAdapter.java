package com.tormedex.manager.adapter;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ChangeType;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.FundingDetailsList;

import java.util.List;

/**
 * Row for one funding change: description, signed and coloured amount, and creation time.
 */
public class FundingDetailsAdapter extends b_2<FundingDetailsList, c_2> {


    public FundingDetailsAdapter(int layoutResId, List<FundingDetailsList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void q(c_2 helper, FundingDetailsList item) {
        helper.n(R.id.tv_funding_title, item.getDiscription());

        String amount = NumberFormats.formatFloatSimple(item.getAmount());
        // A type matching none of the three labels makes no amount call for this item.
        if(item.getType() == ChangeType.INCREASE.getLabel()){
            helper.o(R.id.tv_funding_details, MyApplication.getAppContext().getResources().getColor(R.color.text_green));
            helper.n(R.id.tv_funding_details, "+" + amount);
        }else if(item.getType() == ChangeType.REDUCE.getLabel()){
            helper.o(R.id.tv_funding_details, MyApplication.getAppContext().getResources().getColor(R.color.text_details));
            helper.n(R.id.tv_funding_details, "-" + amount);
        }else if(item.getType() == ChangeType.NON.getLabel()){
            helper.o(R.id.tv_funding_details, MyApplication.getAppContext().getResources().getColor(R.color.text_third));
            helper.n(R.id.tv_funding_details, "" + amount);
        }

        helper.n(R.id.tv_funding_time, DateUtil2.formatMillis(item.getCreateTime(), DateUtil2.fullDateTimePattern));

    }
}
