package com.tormedex.manager.adapter;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCRelativeLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

public class NurAdapter extends b_2<Nur, c_2> {


    public NurAdapter(List<Nur> list) {
        super(R.layout.item_nur_list,list);
    }

    @Override
    protected void q(c_2 baseViewHolder, Nur data) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_icon);
        // The default icon shows while the avatar loads and when it cannot be loaded.
        Glide.with(Z).load(data.getAvater()).apply(options)
                .into((ImageView)baseViewHolder.e(R.id.item_nur_avatar_iv));
        // The name is passed with a limit of 4 to keep the field short.
        baseViewHolder.n(R.id.item_nur_name_tv, SpanUtils.truncate(data.getName(),4));
        baseViewHolder.n(R.id.item_nur_sex_tv,data.getGender());
        baseViewHolder.n(R.id.item_nur_age_tv,data.getAge()+"岁");
        baseViewHolder.n(R.id.item_nur_no_tv,data.getIdCardNum());
        // States 1, 2 and 4 show the contract badge with a stroke and text colour per state. State
        // 1 also splits on isDue. Any state not listed hides the badge.
        switch (data.getState()) {
            case 1:
                if (data.isDue()) {
                    baseViewHolder.e(R.id.item_nur_contract_status_rv).setVisibility(View.VISIBLE);
                    ((RCRelativeLayout)baseViewHolder.e(R.id.item_nur_contract_status_rv)).setStrokeColor(ContextCompat.getColor(Z,R.color.li_orange));
                    baseViewHolder.n(R.id.item_nur_contract_status_tv,"合同即将到期");
                    baseViewHolder.o(R.id.item_nur_contract_status_tv,ContextCompat.getColor(Z,R.color.li_orange));
                    ((TextView)baseViewHolder.e(R.id.item_nur_contract_status_tv)).setPaintFlags(((TextView)baseViewHolder.e(R.id.item_nur_contract_status_tv)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    baseViewHolder.e(R.id.item_nur_contract_status_rv).setVisibility(View.VISIBLE);
                    ((RCRelativeLayout)baseViewHolder.e(R.id.item_nur_contract_status_rv)).setStrokeColor(ContextCompat.getColor(Z,R.color.chat_green));
                    baseViewHolder.n(R.id.item_nur_contract_status_tv,"已签合同");
                    baseViewHolder.o(R.id.item_nur_contract_status_tv,ContextCompat.getColor(Z,R.color.chat_green));
                    ((TextView)baseViewHolder.e(R.id.item_nur_contract_status_tv)).setPaintFlags(((TextView)baseViewHolder.e(R.id.item_nur_contract_status_tv)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
                break;
            case 2:
                baseViewHolder.e(R.id.item_nur_contract_status_rv).setVisibility(View.VISIBLE);
                ((RCRelativeLayout)baseViewHolder.e(R.id.item_nur_contract_status_rv)).setStrokeColor(ContextCompat.getColor(Z,R.color.chat_blue));
                baseViewHolder.n(R.id.item_nur_contract_status_tv,"合同待生效");
                baseViewHolder.o(R.id.item_nur_contract_status_tv,ContextCompat.getColor(Z,R.color.chat_blue));
                ((TextView)baseViewHolder.e(R.id.item_nur_contract_status_tv)).setPaintFlags(((TextView)baseViewHolder.e(R.id.item_nur_contract_status_tv)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                break;
            // State 3 sets nothing on the badge.
            case 3:
                break;
            case 4:
                baseViewHolder.e(R.id.item_nur_contract_status_rv).setVisibility(View.VISIBLE);
                ((RCRelativeLayout)baseViewHolder.e(R.id.item_nur_contract_status_rv)).setStrokeColor(ContextCompat.getColor(Z,R.color.chat_red));
                baseViewHolder.n(R.id.item_nur_contract_status_tv,"合同已到期");
                baseViewHolder.o(R.id.item_nur_contract_status_tv,ContextCompat.getColor(Z,R.color.chat_red));
                ((TextView)baseViewHolder.e(R.id.item_nur_contract_status_tv)).setPaintFlags(((TextView)baseViewHolder.e(R.id.item_nur_contract_status_tv)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                break;
            default:
                baseViewHolder.e(R.id.item_nur_contract_status_rv).setVisibility(View.GONE);
                break;
        }
        baseViewHolder.c(R.id.item_nur_contract_status_rv);
    }
}
