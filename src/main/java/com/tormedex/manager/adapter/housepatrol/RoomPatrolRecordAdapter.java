/*
 * Binds each room-patrol record to a list row. It loads the head image through Glide with a
 * placeholder, and fills in the record name, service address, staff name and the patrol time
 * formatted to minute precision.
 */
package com.tormedex.manager.adapter.housepatrol;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.housePatrol.RoomPatrolRecordList;

import java.text.ParseException;
import java.util.List;

/**
 * 描述: 房巡记录适配器
 */

public class RoomPatrolRecordAdapter extends BaseQuickAdapter<RoomPatrolRecordList, BaseViewHolder> {
    public RoomPatrolRecordAdapter(@Nullable List<RoomPatrolRecordList> data) {
        super(R.layout.item_follow_up_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomPatrolRecordList item) {
        // The img_placeholder_nohead_icon image is shown in oldMan until the head image loads.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.img_placeholder_nohead_icon);
        Glide.with(mContext).load(item.getHousePatrolHead())
                .apply(options)
                .into((ImageView) helper.getView(R.id.oldMan));
        helper.setText(R.id.tv_project_group_name, item.getHousePatrolName());
        String fullAddress = item.getServerAddress();
        helper.setText(R.id.oldAddress, fullAddress);
        helper.setText(R.id.staffName, item.getPatrolStaffName());
        // Any exception from formatting the patrol time is printed and swallowed, and tv_visitDate
        // is left unchanged by this bind.
        try {
            helper.setText(R.id.tv_visitDate, DateUtil2.formatDateTime(item.getHousePatrolTime(), DateUtil2.minutePattern));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
