/*
 * Renders selectable text options as bordered chips from bordered_select_text_item, choosing fill
 * and text colours from each item's check flag: a checked chip is filled with radioColor and shows
 * white text, and an unchecked one is white with theme-coloured text and a 1-unit radioColor
 * outline.
 */
package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.gcssloop.widget.RCRelativeLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.model.SelectText;

import java.util.List;

public class BorderedSelectTextAdapter extends BaseQuickAdapter<SelectText, BaseViewHolder> {
    public BorderedSelectTextAdapter(List<SelectText> data) {
        super(R.layout.bordered_select_text_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectText item) {
        helper.setText(R.id.tv_option_text,item.getText());
        // getView is generic, so the ll_container view in the layout must be an RCRelativeLayout
        // or this assignment throws ClassCastException.
        RCRelativeLayout containerLayout = helper.getView(R.id.ll_container);
        if(item.isCheck()){
            containerLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.radioColor));
            helper.setTextColor(R.id.tv_option_text,ContextCompat.getColor(mContext,R.color.white));
        } else {
            containerLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            helper.setTextColor(R.id.tv_option_text,ContextCompat.getColor(mContext,R.color.theme));
            // The stroke is only set here, so a checked chip's outline is not set by this method.
            containerLayout.setStrokeWidth(1);
            containerLayout.setStrokeColor(ContextCompat.getColor(mContext,R.color.radioColor));
        }
    }
}
