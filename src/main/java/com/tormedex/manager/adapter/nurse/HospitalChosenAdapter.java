package com.tormedex.manager.adapter.nurse;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.nursr.IntentionHospitalChosenBean;

import java.util.List;

//（意向）选择医院
public class HospitalChosenAdapter extends b_2<IntentionHospitalChosenBean, c_2> {

    /**
     * The layout comes from the caller, so it must contain both ids bound below.
     */
    public HospitalChosenAdapter(int layoutResId, List<IntentionHospitalChosenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void q(c_2 helper, IntentionHospitalChosenBean item) {
        helper.n(R.id.tv_title, item.getHospitalName());
        helper.c(R.id.iv_nurse_sign_in);
    }
}
