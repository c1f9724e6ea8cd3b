package com.tormedex.manager.adapter;

import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Hospital;

import java.util.List;

public class HospitalSelectAdapter extends b_2<Hospital, c_2> {

    private boolean showUsable;

    public HospitalSelectAdapter(List<Hospital> list) {
        super(R.layout.check_title_item,list);
    }

    @Override
    protected void q(c_2 baseViewHolder, Hospital data) {
        baseViewHolder.n(R.id.check_title_iv,data.getName());
        // The company label is shown only when both isDisplayFields and isType are true.
        if (!data.isDisplayFields()||!data.isType()) {
            baseViewHolder.e(R.id.select_hospital_company_tv).setVisibility(View.GONE);
        }else {
            baseViewHolder.e(R.id.select_hospital_company_tv).setVisibility(View.VISIBLE);
        }
        // When showUsable is false, the disabled label is not touched. A new value takes effect at
        // the next bind.
        if (showUsable) {
            if (data.isCanUse()) {
                baseViewHolder.e(R.id.select_hospital_disable_tv).setVisibility(View.GONE);
            } else {
                baseViewHolder.e(R.id.select_hospital_disable_tv).setVisibility(View.VISIBLE);
            }
        }
    }

    public void setShowUsable(boolean showUsable) {
        this.showUsable = showUsable;
    }
}
