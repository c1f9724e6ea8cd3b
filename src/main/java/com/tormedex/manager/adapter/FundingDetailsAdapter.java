/*
 * Binds each funding entry's description, signed amount and creation time, with the time in the
 * full date-time pattern. The sign and color come from the entry's type: an increase shows "+" in
 * green, a reduction shows "-" in the details color, and the NON type shows the plain amount in
 * the third text color.
 */
package com.tormedex.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ChangeType;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.FundingDetailsList;

import java.util.List;

public class FundingDetailsAdapter extends BaseQuickAdapter<FundingDetailsList, BaseViewHolder> {


    public FundingDetailsAdapter(int layoutResId, List<FundingDetailsList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FundingDetailsList item) {
        helper.setText(R.id.tv_funding_title, item.getDiscription());

        String amount = NumberFormats.formatFloatSimple(item.getAmount());
        // The type is compared with each ChangeType label in turn. A type that matches none of the
        // three leaves the amount view's text and color unchanged.
        if(item.getType() == ChangeType.INCREASE.getLabel()){
            helper.setTextColor(R.id.tv_funding_details, MyApplication.getAppContext().getResources().getColor(R.color.text_green));
            helper.setText(R.id.tv_funding_details, "+" + amount);
        }else if(item.getType() == ChangeType.REDUCE.getLabel()){
            helper.setTextColor(R.id.tv_funding_details, MyApplication.getAppContext().getResources().getColor(R.color.text_details));
            helper.setText(R.id.tv_funding_details, "-" + amount);
        }else if(item.getType() == ChangeType.NON.getLabel()){
            helper.setTextColor(R.id.tv_funding_details, MyApplication.getAppContext().getResources().getColor(R.color.text_third));
            helper.setText(R.id.tv_funding_details, "" + amount);
        }

        helper.setText(R.id.tv_funding_time, DateUtil2.formatDateTime(item.getCreateTime(), DateUtil2.fullDateTimePattern));

    }
}
