package com.tormedex.manager.adapter.questionnaire;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.questionnaire.QuestionnaireHospitalL;

import java.util.List;

public class HospitalAdapter extends b_2<QuestionnaireHospitalL, c_2> {

    public HospitalAdapter(List<QuestionnaireHospitalL> list) {
        super(R.layout.hospital_layout, list);
    }

    @Override
    protected void q(c_2 helper, QuestionnaireHospitalL item) {
        helper.n(R.id.hospital_name, item.getHospitalName());
        boolean canAddEsc = item.isEscortOpen();
        boolean canStart = item.isImmediatelyOpen();
        // True shows allow and false shows not_allow. Both icons are set on every bind, so a
        // recycled row never keeps the previous row's state.
        helper.k(R.id.add_escort, canAddEsc ? R.drawable.allow : R.drawable.not_allow);
        helper.k(R.id.start_immediately, canStart ? R.drawable.allow : R.drawable.not_allow);
        helper.c(R.id.btn_manage_hospital, R.id.btn_stats);
    }

}
