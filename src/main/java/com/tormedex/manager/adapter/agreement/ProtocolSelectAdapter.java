/*
 * Renders the protocols already chosen for submission as read-only rows: the title, a type badge
 * styled by protocol type, and a check icon that mirrors isSelected. Unlike the checking list, it
 * registers no child click, so tapping the icon triggers only whatever item click the host has
 * set.
 */
package com.tormedex.manager.adapter.agreement;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;

import java.util.List;

/**
 * 递交选择的协议
 */

public class ProtocolSelectAdapter extends BaseQuickAdapter<ProtocolList, BaseViewHolder> {
    public ProtocolSelectAdapter(List<ProtocolList> data) {
        super(R.layout.list_item_protocol_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProtocolList item) {
        helper.setText(R.id.tvSelectProtocolTitle, item.getProtocolTitle());
        // Only types 1 to 3 set the badge. Other values leave whatever a recycled row showed
        // before.
        switch (item.getProtocolType()) {
            case 1://通用协议
                helper.setBackgroundRes(R.id.tvSelectProtocolType, R.drawable.markblue);
                helper.setTextColor(R.id.tvSelectProtocolType, ContextCompat.getColor(mContext, R.color.theme_colorAccent));
                helper.setText(R.id.tvSelectProtocolType, "通用协议");
                break;

            case 2://服务协议
                helper.setBackgroundRes(R.id.tvSelectProtocolType, R.drawable.markyellow);
                helper.setTextColor(R.id.tvSelectProtocolType, ContextCompat.getColor(mContext, R.color.main_theme_color));
                helper.setText(R.id.tvSelectProtocolType, "服务协议");
                break;

            case 3://风险告知书
                helper.setBackgroundRes(R.id.tvSelectProtocolType, R.drawable.markred);
                helper.setTextColor(R.id.tvSelectProtocolType, ContextCompat.getColor(mContext, R.color.color_red));
                helper.setText(R.id.tvSelectProtocolType, "风险告知书");
                break;
        }
        // The icon reflects the selection flag at bind time, so changing isSelected shows only
        // after the row is bound again.
        helper.setImageResource(R.id.ivSelectResult,
                item.isSelected()?R.mipmap.choose_activate:R.mipmap.choose_unactivated);
    }
}
