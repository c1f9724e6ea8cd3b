/*
 * Builds the editable patrol checklist. Each row shows a numbered item and a three-column grid of
 * options split from the item's comma-separated option string, with the option equal to the item's
 * answer marked. A tap on an option sends the row's layout position and the option index to
 * whichever of the two listeners is set. This adapter never changes check state itself, so the
 * marker moves only after the caller updates the item and the row is rebound.
 */
package com.tormedex.manager.adapter.housepatrol;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.housePatrol.ItemList;
import com.tormedex.manager.model.housePatrol.OptionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 巡检项目适配器
 */

public class PatrolItemAdapter extends BaseQuickAdapter<ItemList, BaseViewHolder> {
    /**
     * Rebuilt on each bind, so after binding it holds the options of the last bound row, not
     * necessarily the tapped one.
     */
    List<OptionBean> options;
    private ItemCheckListener itemCheckListener;
    private OptionSelectListener optionSelectListener;

    public PatrolItemAdapter(List<ItemList> data) {
        super(R.layout.item_house_patrol_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemList item) {
        // The zero-based layout position plus one gives the shown number: position 0 shows "1、".
        helper.setText(R.id.tv_projectName, helper.getLayoutPosition() + 1 + "、" + item.getItemName());

        RecyclerView recyclerView = helper.getView(R.id.rv_option);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        // 设置RecyclerView的Layout
        recyclerView.setLayoutManager(layoutManager);

        // 默认选择项
        String optionStr = item.getOptions();
        String checkedStr = item.getAnswer();

        // 根据分隔符，分割成选择项数组
        String[] optionNames = optionStr.split(",");
        options = new ArrayList<>();
        for (String optionName : optionNames) {
            OptionBean bean = new OptionBean();
            // A null answer leaves every option unchecked, since equals(null) returns false.
            bean.setCheck(optionName.equals(checkedStr));
            bean.setItemName(optionName);
            options.add(bean);
        }

        BaseQuickAdapter<OptionBean, BaseViewHolder> adapter = new OptionAdapter(options);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemCheckListener != null) {
                    // 当前选中项的 itemLayoutPosition
                    itemCheckListener.onItemChecked(helper.getLayoutPosition(), position);
                }
                if (optionSelectListener != null) {
                    // 当前选中的 option
                    optionSelectListener.onOptionSelected(helper.getLayoutPosition(), position);
                }
            }
        });
    }

    public void setItemCheckListener(ItemCheckListener checkListener) {
        this.itemCheckListener = checkListener;
    }

    public void setOptionSelectListener(OptionSelectListener optionSelectListener) {
        this.optionSelectListener = optionSelectListener;
    }

    /**
     * Both interfaces carry the same (itemPosition, optionPosition) pair. On each tap the check
     * listener is called before the select listener.
     */
    public interface ItemCheckListener {
        void onItemChecked(int itemPosition, int optionPosition);
    }

    public interface OptionSelectListener {
        void onOptionSelected(int itemPosition, int optionPosition);
    }
}
