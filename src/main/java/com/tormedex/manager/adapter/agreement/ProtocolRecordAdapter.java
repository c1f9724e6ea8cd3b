/*
 * Renders the history of protocol records as a timeline. The badge style is first picked from the
 * protocol type and is then replaced with grey styling for records that are not new. New records
 * get sky-blue time text, the operate_a icon and a blue wire. Status 1 shows the operator and the
 * creation time. Any other status shows the waste mark, the repealer and the same timestamp
 * labelled as the repeal time. The isLabel flag switches between the full row and a plain label
 * view.
 */
package com.tormedex.manager.adapter.agreement;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;

import java.util.List;

/**
 * 协议记录适配器
 */

public class ProtocolRecordAdapter extends BaseQuickAdapter<ProtocolList, BaseViewHolder> {

    public ProtocolRecordAdapter(List<ProtocolList> data) {
        super(R.layout.list_item_protocol_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProtocolList item) {
        helper.setText(R.id.tvSelectProtocolTitle, item.getProtocolTitle());
        // isNew drives both the color scheme and whether the not-effective mark is visible.
        boolean isNew = item.isNew();
        // Every path below assigns all five style values before they are used, as Java requires
        // for these locals.
        int typeBackground, typeColor, timeColor;
        int operateTypeBackground, wireBackground;
        switch (item.getProtocolType()) {
            case 1://通用协议
                typeBackground = R.drawable.markblue;
                typeColor = ContextCompat.getColor(mContext, R.color.theme_colorAccent);
                helper.setText(R.id.tvSelectProtocolType, "通用协议");
                break;

            case 2://服务协议
                typeBackground = R.drawable.markyellow;
                typeColor = ContextCompat.getColor(mContext, R.color.main_theme_color);
                helper.setText(R.id.tvSelectProtocolType, "服务协议");
                break;

            case 3://风险告知书
                typeBackground = R.drawable.markred;
                typeColor = ContextCompat.getColor(mContext, R.color.color_red);
                helper.setText(R.id.tvSelectProtocolType, "风险告知书");
                break;

            // For an unknown type the badge text is not set, and color 0 is fully transparent. A
            // record that is not new replaces both with grey below.
            default:
                typeBackground = R.drawable.markblue;
                typeColor = 0;
                break;
        }

        // This runs after the type switch, so a record that is not new turns grey whatever its
        // protocol type.
        if (!isNew) {
            typeColor = ContextCompat.getColor(mContext, R.color.color_gray_7f);
            typeBackground = R.drawable.mark_grey;
            timeColor = ContextCompat.getColor(mContext, R.color.color_gray_7f);
            operateTypeBackground = R.drawable.operate_b;
            wireBackground = R.drawable.order_wire_gray;
        }else {
            timeColor = ContextCompat.getColor(mContext, R.color.color_blue_sky);
            operateTypeBackground = R.drawable.operate_a;
            wireBackground = R.drawable.order_wire_blue;
        }

        helper.setTextColor(R.id.tvSelectProtocolType, typeColor);
        helper.setBackgroundRes(R.id.tvSelectProtocolType, typeBackground);
        helper.setTextColor(R.id.tvProtocolCreateTime, timeColor);
        helper.getView(R.id.ivNotEffectiveMark).setVisibility(isNew?View.VISIBLE:View.GONE);
        helper.setBackgroundRes(R.id.ivOrderOperateType, operateTypeBackground);
        helper.setBackgroundRes(R.id.ivOrderWire, wireBackground);
        // Status 1 is shown as in force. Every other status value is shown as voided, with the
        // waste mark visible and the repealer named.
        if (item.getStatus() == 1) {
            helper.getView(R.id.ivNotEffectiveMark).setVisibility(isNew?View.VISIBLE:View.GONE);
            helper.getView(R.id.ivWasteMark).setVisibility(View.GONE);
            helper.setText(R.id.tvOperatorName, "操作人："+item.getOperaterName());
            helper.setText(R.id.tvProtocolCreateTime, "创建于："+ DateUtil2.formatDateOrZeros(item.getCreateTime(), DateUtil2.minutePattern));
        }else {
            helper.getView(R.id.ivNotEffectiveMark).setVisibility(isNew?View.VISIBLE:View.GONE);
            helper.getView(R.id.ivWasteMark).setVisibility(View.VISIBLE);
            helper.setText(R.id.tvOperatorName, "作废人："+item.getRepealerName());
            // The voided label still reads getCreateTime, so it shows the same timestamp the
            // in-force branch labels as the creation time.
            helper.setText(R.id.tvProtocolCreateTime, "作废时间："+DateUtil2.formatDateOrZeros(item.getCreateTime(), DateUtil2.minutePattern));
        }
        // When isLabel is true, only tvLabel is visible and llLabel is hidden. When it is false,
        // llLabel is shown and tvLabel is hidden.
        boolean isLabel = item.isLabel();
        helper.getView(R.id.llLabel).setVisibility(isLabel ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tvLabel).setVisibility(isLabel ? View.VISIBLE : View.GONE);
        // The not-effective mark is the row's only child click. It is GONE for records that are
        // not new, so those rows offer nothing to tap.
        helper.addOnClickListener(R.id.ivNotEffectiveMark);
    }
}
