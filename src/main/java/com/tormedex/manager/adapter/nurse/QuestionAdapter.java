/*
 * Renders selectable question reasons as a text line and a check icon chosen from each item's
 * checked flag. The adapter keeps no selection of its own, so callers flip isChecked on the items
 * and refresh. setNewData only passes the list to the base class.
 */
package com.tormedex.manager.adapter.nurse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.nursr.QuestionList;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<QuestionList, BaseViewHolder> {



    public QuestionAdapter(int layoutResId, List<QuestionList> list) {
        super(layoutResId, list);
    }

    @Override
    public void setNewData(List<QuestionList> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionList item) {
        helper.setText(R.id.tv_name,item.getReasonContent());

        // Both branches set the icon so a recycled row never shows another item's selection.
        if (item.isChecked()){
            helper.setImageResource(R.id.icon, R.mipmap.icon_select);
        }else {
            helper.setImageResource(R.id.icon,R.mipmap.icon_deselect);
        }
    }
}
