/*
 * Renders one cell per event type in the event-type picker. It picks an icon pair and a short
 * label from the item's type code, then switches both icon and text color on the item's checked
 * flag. The checked state lives on each EventTypeList item and is only read here. Changing a
 * cell's look needs that flag to change and the row to be rebound.
 */
package com.tormedex.manager.adapter.housepatrol;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.enums.EventType;
import com.tormedex.manager.model.housePatrol.EventTypeList;

import java.util.List;

/**
 * 描述: 事件类型选择适配器
 */
public class EventTypeAdapter extends BaseQuickAdapter<EventTypeList, BaseViewHolder> {
    public EventTypeAdapter(@Nullable List<EventTypeList> data) {
        super(R.layout.item_patrol_event_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventTypeList item) {

        // These defaults stay when the type matches none of the five EventType codes: an empty
        // label and icon id 0.
        String typeName = "";
        int iconID = 0;

        // Each branch compares the item's type with one constant's code, then takes the selected
        // icon when checked and the plain icon otherwise. For example, a checked 医嘱 item gets
        // icon_choice_yihhzfa and the label 医嘱. The shown label can differ from the constant name,
        // as 病情变化 shows 病情改变.
        if (item.getType().equals(EventType.照护服务记录.getType())) {
            iconID = item.isMarkChecked() ? R.mipmap.icon_choice_jlfw : R.mipmap.icon_jlfw;
            typeName = "照护服务";
        } else if (item.getType().equals(EventType.生命体征检测.getType())) {
            iconID = item.isMarkChecked() ? R.mipmap.icon_choice_jcrssmts : R.mipmap.icon_shengmingtiaoti;
            typeName = "体征检测";
        } else if (item.getType().equals(EventType.医嘱.getType())) {
            iconID = item.isMarkChecked() ? R.mipmap.icon_choice_yihhzfa : R.mipmap.icon_yihzhe;
            typeName = "医嘱";
        } else if (item.getType().equals(EventType.巡房.getType())) {
            iconID = item.isMarkChecked() ? R.mipmap.icon_choice_fangye : R.mipmap.icon_tuiche;
            typeName = "巡房";
        } else if (item.getType().equals(EventType.病情变化.getType())) {
            iconID = item.isMarkChecked() ? R.mipmap.icon_choice_wuzha : R.mipmap.icon_bingqing;
            typeName = "病情改变";
        }
        // The text color follows the same flag as the icon: color_checked when checked, color_grey
        // otherwise.
        helper.setTextColor(R.id.tv_projectName, item.isMarkChecked() ? ContextCompat.getColor(mContext,R.color.color_checked) : ContextCompat.getColor(mContext,R.color.color_grey));
        // For an unmatched type the id passed here is the default 0.
        helper.setImageResource(R.id.imageViewImgRec, iconID);
        helper.setText(R.id.tv_projectName, typeName);
    }
}
