/*
 * Shows each SelectiveConditionList in a row of the shared rcl_item_patient layout, filling only
 * tv_title with the illness name. No child clicks are registered, so only whole-row clicks reach
 * the host.
 */
package com.tormedex.manager.adapter.ai;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ai.SelectiveConditionList;

import java.util.List;

public class SelectiveConditionAdapter extends BaseQuickAdapter<SelectiveConditionList, BaseViewHolder> {
    public SelectiveConditionAdapter(List<SelectiveConditionList> data) {
        super(R.layout.rcl_item_patient, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectiveConditionList item) {
        helper.setText(R.id.tv_title, item.getIllnessName());

    }
}
