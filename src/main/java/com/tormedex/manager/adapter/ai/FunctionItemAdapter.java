package com.tormedex.manager.adapter.ai;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ai.FunctionItem;

import java.util.List;

public class FunctionItemAdapter extends b_2<FunctionItem, c_2> {
    public FunctionItemAdapter(List<FunctionItem> data) {
        super(R.layout.item_function, data);
    }

    @Override
    protected void q(c_2 helper, FunctionItem item) {
        // Title, icon and background come straight from the FunctionItem, and nothing is derived
        // here.
        helper.n(R.id.tv_title, item.getTitle());
        helper.k(R.id.iv_icon, item.getImage());
        helper.h(R.id.cl_background, item.getBgColor());
    }
}
