/*
 * Shows a read-only result row for each patrol item. Each row has a numbered title and a
 * three-column grid of the item's options. The options are split from a comma-separated string,
 * and the one equal to the stored answer is marked. Every bind creates a fresh OptionAdapter for
 * the nested RecyclerView. The row's delete view is the only view exposed as a child click.
 */
package com.tormedex.manager.adapter.housepatrol;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.housePatrol.ItemList;
import com.tormedex.manager.model.housePatrol.OptionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 项目结果 适配器
 */
public class ItemAdapter extends BaseQuickAdapter<ItemList, BaseViewHolder> {
    /**
     * Replaced on every convert call, so it holds only the options of the row bound last.
     */
    List<OptionBean> options;

    public ItemAdapter(List<ItemList> data) {
        super(R.layout.item_house_patrol_result_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemList item) {
        // Layout position is zero-based, so the first row reads "1、" followed by the item name.
        helper.setText(R.id.tv_projectName, helper.getLayoutPosition() + 1 + "、" + item.getItemName());

        // 默认选择项
        String optionStr = item.getOptions();
        // An option is marked only when its text is exactly equal to the answer. With options
        // "A,B,C" and answer "B", only B is checked. A null answer checks none.
        String checkedStr = item.getAnswer();

        // 根据分隔符，分割成选择项数组
        String[] optionNames = optionStr.split(",");
        options = new ArrayList<>();
        for (String optionName : optionNames) {
            OptionBean bean = new OptionBean();
            bean.setCheck(optionName.equals(checkedStr));
            bean.setItemName(optionName);
            options.add(bean);
        }

        RecyclerView recyclerView = helper.getView(R.id.rv_option);
        // A new layout manager and adapter are set on each bind because recycled rows reuse the
        // same nested RecyclerView.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        // 设置RecyclerView的Layout
        recyclerView.setLayoutManager(layoutManager);

        BaseQuickAdapter<OptionBean, BaseViewHolder> adapter = new OptionAdapter(options);
        recyclerView.setAdapter(adapter);

        // Taps on the delete view go to the parent's child-click listener, which tells them apart
        // by the tv_delHouseRec id.
        helper.addOnClickListener(R.id.tv_delHouseRec);
    }
}
