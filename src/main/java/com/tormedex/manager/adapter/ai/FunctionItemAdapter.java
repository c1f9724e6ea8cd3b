/*
 * Binds each FunctionItem to an item_function tile with its title, icon and background.
 */
package com.tormedex.manager.adapter.ai;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ai.FunctionItem;

import java.util.List;

public class FunctionItemAdapter extends BaseQuickAdapter<FunctionItem, BaseViewHolder> {
    public FunctionItemAdapter(List<FunctionItem> data) {
        super(R.layout.item_function, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // getImage and getBgColor are passed straight to resource setters. Both must therefore
        // hold resource ids, not raw color values or URLs.
        helper.setImageResource(R.id.iv_icon, item.getImage());
        helper.setBackgroundRes(R.id.cl_background, item.getBgColor());
    }
}
