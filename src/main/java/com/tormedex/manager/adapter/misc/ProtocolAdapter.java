/*
 * Shows one protocol per row with its title and a type tag. The protocol type code picks the tag's
 * background drawable, text colour and label.
 */
package com.tormedex.manager.adapter.misc;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;

import java.util.List;

public class ProtocolAdapter extends BaseQuickAdapter<ProtocolList, BaseViewHolder> {

    public ProtocolAdapter(List<ProtocolList> data) {
        super(R.layout.protocol_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProtocolList item) {
        // title
        TextView tvTitle = helper.getView(R.id.tvProtocolTitle);
        tvTitle.setText(item.getProtocolTitle());

        // type
        TextView tvType = helper.getView(R.id.tvType);
        // Code 1 is "通用协议", 2 is "服务协议" and 3 is "风险告知书". For any other code, none of the three
        // properties is set, so the tag keeps whatever background, colour and text the view
        // already had.
        switch (item.getProtocolType()) {
            case 1:
                tvType.setBackgroundResource(R.drawable.bg_gradient_gray_attention);
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.color_1E90FF));
                tvType.setText("通用协议");
                break;
            case 2:
                tvType.setBackgroundResource(R.drawable.bg_gradient_orange_attention);
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.color_696969));
                tvType.setText("服务协议");
                break;
            case 3:
                tvType.setBackgroundResource(R.drawable.bg_gradient_blue_attention);
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.color_3271ae));
                tvType.setText("风险告知书");
                break;
        }
    }
}
