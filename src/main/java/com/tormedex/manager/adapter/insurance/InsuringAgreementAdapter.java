package com.tormedex.manager.adapter.insurance;

import android.support.v4.content.ContextCompat;
import android.text.Html;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.insuranceServices.InsuringAgreementList;

import java.util.List;

/**
 * Agreement list in which a title row comes before the agreement names.
 */
public class InsuringAgreementAdapter extends b_2<InsuringAgreementList, c_2> {

    public InsuringAgreementAdapter(List<InsuringAgreementList> data) {
        super(R.layout.item_insuring_agreement,data);
    }

    @Override
    protected void q(c_2 helper, InsuringAgreementList item) {
        if(item.isTitle()){
            helper.n(R.id.insuring_agreement_name,"我已阅读并同意");
            helper.o(R.id.insuring_agreement_name,ContextCompat.getColor(Z,R.color.agreement_title_color));
        }else {
            // Wrapping the name in <u> makes Html.fromHtml render it underlined.
            helper.n(R.id.insuring_agreement_name, Html.fromHtml("<u>"+item.getName()+"</u>"));
            helper.o(R.id.insuring_agreement_name,ContextCompat.getColor(Z,R.color.black_44));
        }
    }
}
