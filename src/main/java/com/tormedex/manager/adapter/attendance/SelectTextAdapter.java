/*
 * Renders a list of selectable text options, marking the checked one with a tick icon and
 * highlight colours.
 */
package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tormedex.manager.R;
import com.tormedex.manager.model.SelectText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectTextAdapter extends BaseQuickAdapter<SelectText, BaseViewHolder> {
    public SelectTextAdapter(List<SelectText> data) {
        super(R.layout.item_select_text_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectText item) {
        helper.setText(R.id.tv_late, item.getText());
        helper.getView(R.id.iv_select).setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        // Checked rows use orange text on white and unchecked rows use dark text on light grey.
        // Every bind sets both colours, so the selection can move between rows without leftovers.
        if (item.isCheck()) {
            helper.setTextColor(R.id.tv_late, ContextCompat.getColor(mContext, R.color.color_ff971a));
            helper.getView(R.id.view).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            helper.setTextColor(R.id.tv_late, ContextCompat.getColor(mContext, R.color.black_3));
            helper.getView(R.id.view).setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_fafafa));
        }
    }
}
