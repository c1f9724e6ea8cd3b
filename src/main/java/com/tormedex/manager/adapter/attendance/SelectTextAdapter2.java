/*
 * Binds plain selectable text options from select_text_item2, switching text colour and background
 * drawable on each item's check flag.
 */
package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.SelectText;

import java.util.List;

public class SelectTextAdapter2 extends BaseQuickAdapter<SelectText, BaseViewHolder> {
    public SelectTextAdapter2(List<SelectText> data) {
        super(R.layout.select_text_item2,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectText item) {
        helper.setText(R.id.tv_text,item.getText());
        // Both branches set colour and background, so a recycled view never keeps the previous
        // item's selection look.
        if(item.isCheck()){
            helper.setTextColor(R.id.tv_text, ContextCompat.getColor(mContext,R.color.radioColor));
            helper.setBackgroundRes(R.id.tv_text,R.drawable.rect_check);
        } else {
            helper.setTextColor(R.id.tv_text,ContextCompat.getColor(mContext,R.color.color_zanwu));
            helper.setBackgroundRes(R.id.tv_text,R.drawable.rect_uncheck);
        }
    }
}
