/*
 * Lists end-of-order reasons, each with its content text and a selected or deselected icon taken
 * from the item's checked flag. Selection is held in the ReasonEndList items themselves, so
 * changing it means updating the item and refreshing the adapter. setNewData adds nothing beyond
 * the base behaviour.
 */
package com.tormedex.manager.adapter.nurse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.nursr.ReasonEndList;

import java.util.List;

public class ReasonEndAdapter extends BaseQuickAdapter<ReasonEndList, BaseViewHolder>{

    public ReasonEndAdapter(int layoutResId, List<ReasonEndList> list) {
        super(layoutResId, list);
    }

    @Override
    public void setNewData(List<ReasonEndList> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReasonEndList item) {
        helper.setText(R.id.tv_name,item.getReasonContent());

        // Setting the icon in both cases keeps recycled rows in step with their item's flag.
        if (item.isChecked()){
            helper.setImageResource(R.id.icon, R.mipmap.icon_select);
        }else {
            helper.setImageResource(R.id.icon,R.mipmap.icon_deselect);
        }


    }
}
