/*
 * Binds each hospital entry to one row of a quick-adapter list: the name, plus an allow or
 * not-allow icon for each of its two flags. Taps on the two text views are registered as child
 * clicks, so whoever listens for this adapter's child clicks handles them.
 */
package com.tormedex.manager.adapter.questionnaire;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.questionnaire.QuestionnaireHospitalL;

import java.util.List;

public class HospitalAdapter extends BaseQuickAdapter<QuestionnaireHospitalL, BaseViewHolder> {

    public HospitalAdapter(List<QuestionnaireHospitalL> list) {
        super(R.layout.hospital_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireHospitalL item) {
        helper.setText(R.id.hospital_name, item.getHospitalName());
        boolean canAddEsc = item.isEscortOpen();
        boolean canStart = item.isImmediatelyOpen();
        helper.setImageResource(R.id.add_escort, canAddEsc ? R.drawable.allow : R.drawable.not_allow);
        helper.setImageResource(R.id.start_immediately, canStart ? R.drawable.allow : R.drawable.not_allow);
        helper.addOnClickListener(R.id.tvEscort, R.id.tvImmediate);
    }

}
