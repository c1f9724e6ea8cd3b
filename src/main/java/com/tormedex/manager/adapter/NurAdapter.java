/*
 * Renders rows for Nur items: avatar, name, gender, age and ID number, plus a coloured, underlined
 * contract badge. The badge's text and colour follow getState and, for state 1, isDue. The badge
 * container is registered for child clicks on every row, including rows where it is hidden.
 */
package com.tormedex.manager.adapter;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCRelativeLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

public class NurAdapter extends BaseQuickAdapter<Nur, BaseViewHolder> {


    public NurAdapter(List<Nur> list) {
        super(R.layout.item_nur_list,list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Nur data) {
        // Glide loads the avatar into the row's ImageView and shows the default icon until the
        // load finishes; a new options object is built on each bind.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_icon);
        Glide.with(mContext).load(data.getAvater()).apply(options)
                .into((ImageView)baseViewHolder.getView(R.id.item_nur_avatar_iv));
        // The name is passed through SpanUtils.truncate with a limit of 4 before display.
        baseViewHolder.setText(R.id.item_nur_name_tv, SpanUtils.truncate(data.getName(),4));
        baseViewHolder.setText(R.id.item_nur_sex_tv,data.getGender());
        baseViewHolder.setText(R.id.item_nur_age_tv,data.getAge()+"岁");
        baseViewHolder.setText(R.id.item_nur_no_tv,data.getIdCardNum());
        // Each visible branch sets visibility, stroke colour, text and text colour together,
        // because the row may be recycled from one in another state or with the badge hidden.
        switch (data.getState()) {
            case 1:
                // State 1 splits on isDue: an orange badge when true, a green one when false.
                if (data.isDue()) {
                    baseViewHolder.getView(R.id.item_nur_contract_status_rv).setVisibility(View.VISIBLE);
                    ((RCRelativeLayout)baseViewHolder.getView(R.id.item_nur_contract_status_rv)).setStrokeColor(ContextCompat.getColor(mContext,R.color.li_orange));
                    // Every visible state applies its text, colour and underline the same way;
                    // OR-ing UNDERLINE_TEXT_FLAG into the current paint flags keeps the other
                    // flags and changes nothing when a recycled view already has it.
                    baseViewHolder.setText(R.id.item_nur_contract_status_tv,"合同即将到期");
                    baseViewHolder.setTextColor(R.id.item_nur_contract_status_tv,ContextCompat.getColor(mContext,R.color.li_orange));
                    ((TextView)baseViewHolder.getView(R.id.item_nur_contract_status_tv)).setPaintFlags(((TextView)baseViewHolder.getView(R.id.item_nur_contract_status_tv)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    baseViewHolder.getView(R.id.item_nur_contract_status_rv).setVisibility(View.VISIBLE);
                    ((RCRelativeLayout)baseViewHolder.getView(R.id.item_nur_contract_status_rv)).setStrokeColor(ContextCompat.getColor(mContext,R.color.chat_green));
                    baseViewHolder.setText(R.id.item_nur_contract_status_tv,"已签合同");
                    baseViewHolder.setTextColor(R.id.item_nur_contract_status_tv,ContextCompat.getColor(mContext,R.color.chat_green));
                    ((TextView)baseViewHolder.getView(R.id.item_nur_contract_status_tv)).setPaintFlags(((TextView)baseViewHolder.getView(R.id.item_nur_contract_status_tv)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
                break;
            // State 2 gets a blue badge.
            case 2:
                baseViewHolder.getView(R.id.item_nur_contract_status_rv).setVisibility(View.VISIBLE);
                ((RCRelativeLayout)baseViewHolder.getView(R.id.item_nur_contract_status_rv)).setStrokeColor(ContextCompat.getColor(mContext,R.color.chat_blue));
                baseViewHolder.setText(R.id.item_nur_contract_status_tv,"合同待生效");
                baseViewHolder.setTextColor(R.id.item_nur_contract_status_tv,ContextCompat.getColor(mContext,R.color.chat_blue));
                ((TextView)baseViewHolder.getView(R.id.item_nur_contract_status_tv)).setPaintFlags(((TextView)baseViewHolder.getView(R.id.item_nur_contract_status_tv)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                break;
            // State 3 hides the badge.
            case 3:
                baseViewHolder.getView(R.id.item_nur_contract_status_rv).setVisibility(View.GONE);
                break;
            // State 4 gets a red badge.
            case 4:
                baseViewHolder.getView(R.id.item_nur_contract_status_rv).setVisibility(View.VISIBLE);
                ((RCRelativeLayout)baseViewHolder.getView(R.id.item_nur_contract_status_rv)).setStrokeColor(ContextCompat.getColor(mContext,R.color.chat_red));
                baseViewHolder.setText(R.id.item_nur_contract_status_tv,"合同已到期");
                baseViewHolder.setTextColor(R.id.item_nur_contract_status_tv,ContextCompat.getColor(mContext,R.color.chat_red));
                ((TextView)baseViewHolder.getView(R.id.item_nur_contract_status_tv)).setPaintFlags(((TextView)baseViewHolder.getView(R.id.item_nur_contract_status_tv)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                break;
            // Any other state value hides the badge, the same as state 3.
            default:
                baseViewHolder.getView(R.id.item_nur_contract_status_rv).setVisibility(View.GONE);
                break;
        }
        // Registered whatever the state, so hidden badges keep a listener but cannot receive taps
        // while gone.
        baseViewHolder.addOnClickListener(R.id.item_nur_contract_status_rv);
    }
}
