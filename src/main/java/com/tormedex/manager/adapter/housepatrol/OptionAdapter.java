/*
 * Binds one selectable option cell: its name, plus a selected or unselected marker background
 * chosen from the OptionBean check flag. The nested option grids of both patrol item adapters use
 * it.
 */
package com.tormedex.manager.adapter.housepatrol;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.housePatrol.OptionBean;

import java.util.List;

/**
 * 描述: 项目选项适配器
 */

public class OptionAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {
    public OptionAdapter(List<OptionBean> list) {
        super(R.layout.item_house_patrol_project_detail, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionBean item) {
        helper.setText(R.id.tv_projectName, item.getItemName());
        helper.setBackgroundRes(R.id.iv_selector, item.isCheck() ? R.mipmap.pic_selected : R.mipmap.pic_select);
    }
}
