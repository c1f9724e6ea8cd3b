/*
 * Binds each VerticalScreenAccountList to an account row showing name, account and hospital. A
 * deadline line gets its label and color from comparing the deadline with the ClockTimer time. The
 * pb_xufei, tv_account_set and tv_ad_set children are exposed to the host's child-click listener.
 */
package com.tormedex.manager.adapter.pricemenu;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.valueAddedService.VerticalScreenAccountList;
import com.tormedex.manager.utils.ClockTimer;

import java.util.List;

public class VerticalScreenAccountAdapter extends BaseQuickAdapter<VerticalScreenAccountList, BaseViewHolder> {
    public VerticalScreenAccountAdapter(List<VerticalScreenAccountList> data) {
        super(R.layout.rcl_item_vertical_screen_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VerticalScreenAccountList item) {
        helper.setText(R.id.tv_name, "账户名称：" + item.getName());
        helper.setText(R.id.tv_account, item.getAccount());
        helper.setText(R.id.tv_hospital_name, "所在医院：" + item.getHospitalName());
        long deadline = item.getDeadline();
        int deadlineColor = 0;
        String deadlineLabel = "";
        // A positive result selects the expired label with color_f83; zero or a negative result
        // selects the valid-until label with color_37a.
        long daysOverdue = DateUtil2.daysBetween(ClockTimer.getInstance().getTime(), deadline);
        if (daysOverdue > 0) {
            deadlineColor = R.color.color_f83;
            deadlineLabel = "账户已到期：";
        } else {
            deadlineColor = R.color.color_37a;
            deadlineLabel = "账户有效期至：";
        }

        // The label and the color are always chosen together by the branch above. The initial
        // value 0 for deadlineColor is never used.
        helper.setText(R.id.tv_deadline, deadlineLabel + DateUtil2.formatDateTime(deadline, DateUtil2.datePattern));
        // ContextCompat.getColor turns the chosen resource id into a color value, since
        // setTextColor expects a color, not an id.
        helper.setTextColor(R.id.tv_deadline, ContextCompat.getColor(mContext, deadlineColor));

        helper.addOnClickListener(R.id.pb_xufei, R.id.tv_account_set, R.id.tv_ad_set);
    }
}
