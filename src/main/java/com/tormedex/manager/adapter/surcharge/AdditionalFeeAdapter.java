package com.tormedex.manager.adapter.surcharge;

import android.support.v4.content.ContextCompat;
import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.surcharge.AdditionalFeeList;

import java.util.List;

public class AdditionalFeeAdapter extends b_2<AdditionalFeeList, c_2> {

    private String sourceActivity;

    public AdditionalFeeAdapter(List<AdditionalFeeList> data) {
        super(R.layout.item_additional_fee, data);
    }

    public void setSourceActivity(String sourceActivity) {
        this.sourceActivity = sourceActivity;
    }

    @Override
    protected void q(c_2 helper, AdditionalFeeList item) {
        helper.n(R.id.tv_item_name,item.getItemName());
        // A suggested price of zero or less shows 无附加费 in grey instead of an amount.
        if (item.getSuggestPrice() > 0){
            helper.n(R.id.tv_suggest_price,NumberFormats.formatAmount(item.getSuggestPrice())+"元");
            helper.o(R.id.tv_suggest_price,ContextCompat.getColor(Z, R.color.color_black));
        }else {
            helper.n(R.id.tv_suggest_price,"无附加费");
            helper.o(R.id.tv_suggest_price,ContextCompat.getColor(Z, R.color.color_999));
        }

        // setSourceActivity must be called before the first bind. Only "SurchargeListActivity"
        // shows rb_is_necessary; any other value shows tv_is_necessary.
        if (sourceActivity.equals("SurchargeListActivity")){
            helper.e(R.id.rb_is_necessary).setVisibility(View.VISIBLE);
            helper.e(R.id.tv_is_necessary).setVisibility(View.GONE);
        } else {
            helper.e(R.id.rb_is_necessary).setVisibility(View.GONE);
            helper.e(R.id.tv_is_necessary).setVisibility(View.VISIBLE);
        }

        helper.c(R.id.button_action_1, R.id.button_action_2);

    }
}
