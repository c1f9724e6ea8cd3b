/*
 * Renders hospital choices by name, with a company tag and an optional disabled tag driven by
 * flags on each Hospital.
 */
package com.tormedex.manager.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Hospital;

import java.util.List;

public class HospitalSelectAdapter extends BaseQuickAdapter<Hospital, BaseViewHolder> {

    /**
     * Defaults to false; when false, convert leaves the disabled tag untouched, so it keeps the
     * layout's or a recycled row's visibility. Changing it does not rebind rows already shown.
     */
    private boolean showUsable;

    public HospitalSelectAdapter(List<Hospital> list) {
        super(R.layout.check_title_item,list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Hospital data) {
        baseViewHolder.setText(R.id.check_title_iv,data.getName());
        // The company tag shows only when both isDisplayFields and isType are true; either one
        // false hides it.
        if (!data.isDisplayFields()||!data.isType()) {
            baseViewHolder.getView(R.id.select_hospital_company_tv).setVisibility(View.GONE);
        }else {
            baseViewHolder.getView(R.id.select_hospital_company_tv).setVisibility(View.VISIBLE);
        }
        if (showUsable) {
            if (data.isCanUse()) {
                baseViewHolder.getView(R.id.select_hospital_disable_tv).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.select_hospital_disable_tv).setVisibility(View.VISIBLE);
            }
        }
    }

    public void setShowUsable(boolean showUsable) {
        this.showUsable = showUsable;
    }
}
