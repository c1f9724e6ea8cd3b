/*
 * Renders agreement rows, where an item flagged as title shows a fixed consent phrase in the title
 * color. Every other item shows its name underlined through <u> markup parsed by Html.fromHtml, in
 * black_44. Both branches set text and color, so a reused row never keeps the other kind's
 * styling.
 */
package com.tormedex.manager.adapter.insurance;

import android.support.v4.content.ContextCompat;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.insuranceServices.InsuringAgreementList;

import java.util.List;

public class InsuringAgreementAdapter extends BaseQuickAdapter<InsuringAgreementList, BaseViewHolder> {

    public InsuringAgreementAdapter(List<InsuringAgreementList> data) {
        super(R.layout.item_insuring_agreement,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuringAgreementList item) {
        if(item.isTitle()){
            helper.setText(R.id.insuring_agreement_name,"我已阅读并同意");
            helper.setTextColor(R.id.insuring_agreement_name,ContextCompat.getColor(mContext,R.color.agreement_title_color));
        }else {
            helper.setText(R.id.insuring_agreement_name, Html.fromHtml("<u>"+item.getName()+"</u>"));
            helper.setTextColor(R.id.insuring_agreement_name,ContextCompat.getColor(mContext,R.color.black_44));
        }
    }
}
