package com.tormedex.manager.adapter.ai;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ai.SelectiveConditionList;

import java.util.List;

/**
 * Reuses the rcl_item_patient layout, and only tv_title is filled with the illness name.
 */
public class SelectiveConditionAdapter extends b_2<SelectiveConditionList, c_2> {
    public SelectiveConditionAdapter(List<SelectiveConditionList> data) {
        super(R.layout.rcl_item_patient, data);
    }

    @Override
    protected void q(c_2 helper, SelectiveConditionList item) {
        helper.n(R.id.tv_title, item.getIllnessName());

    }
}
