/*
 * Binds the additional-fee item list, showing each item's name and suggested price. Depending on
 * which screen owns the adapter, each row shows either a selectable radio button or a plain text
 * marker.
 */
package com.tormedex.manager.adapter.surcharge;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.surcharge.AdditionalFeeList;

import java.util.List;

public class AdditionalFeeAdapter extends BaseQuickAdapter<AdditionalFeeList, BaseViewHolder> {

    /**
     * Must be set through setSourceActivity before the first bind, because convert calls equals on
     * it.
     */
    private String sourceActivity;

    public AdditionalFeeAdapter(List<AdditionalFeeList> data) {
        super(R.layout.item_additional_fee, data);
    }

    public void setSourceActivity(String sourceActivity) {
        this.sourceActivity = sourceActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AdditionalFeeList item) {
        helper.setText(R.id.tv_item_name,item.getItemName());
        // A positive price shows the formatted amount in black; zero or below shows the
        // no-surcharge text in grey. Both text and colour are set in each branch so recycled rows
        // are fully reset.
        if (item.getSuggestPrice() > 0){
            helper.setText(R.id.tv_suggest_price,NumberFormats.formatAmount(item.getSuggestPrice())+"元");
            helper.setTextColor(R.id.tv_suggest_price,ContextCompat.getColor(mContext, R.color.color_black));
        }else {
            helper.setText(R.id.tv_suggest_price,"无附加费");
            helper.setTextColor(R.id.tv_suggest_price,ContextCompat.getColor(mContext, R.color.color_999));
        }

        // Only SurchargeListActivity gets the radio button; every other screen shows the text
        // marker.
        if (sourceActivity.equals("SurchargeListActivity")){
            helper.getView(R.id.rb_is_necessary).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_is_necessary).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rb_is_necessary).setVisibility(View.GONE);
            helper.getView(R.id.tv_is_necessary).setVisibility(View.VISIBLE);
        }

        // Both action buttons report to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.button_action_1, R.id.button_action_2);

    }
}
