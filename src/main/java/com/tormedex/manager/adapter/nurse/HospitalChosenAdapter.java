/*
 * Lists intended hospitals: each row shows the hospital name and registers iv_nurse_sign_in for
 * child clicks, so the adapter's child-click listener receives taps on that view.
 */
package com.tormedex.manager.adapter.nurse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.nursr.IntentionHospitalChosenBean;

import java.util.List;

//（意向）选择医院
public class HospitalChosenAdapter extends BaseQuickAdapter<IntentionHospitalChosenBean, BaseViewHolder> {

    /**
     * The caller's layout must contain tv_title and iv_nurse_sign_in.
     */
    public HospitalChosenAdapter(int layoutResId, List<IntentionHospitalChosenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntentionHospitalChosenBean item) {
        helper.setText(R.id.tv_title, item.getHospitalName());
        helper.addOnClickListener(R.id.iv_nurse_sign_in);
    }
}
