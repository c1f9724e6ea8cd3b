package com.tormedex.manager.adapter.pricemenu;

import android.support.v4.content.ContextCompat;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.valueAddedService.VerticalScreenAccountList;
import com.tormedex.manager.utils.ClockTimer;

import java.util.List;

public class VerticalScreenAccountAdapter extends b_2<VerticalScreenAccountList, c_2> {
    public VerticalScreenAccountAdapter(List<VerticalScreenAccountList> data) {
        super(R.layout.rcl_item_vertical_screen_account, data);
    }

    @Override
    protected void q(c_2 helper, VerticalScreenAccountList item) {
        helper.n(R.id.tv_name, "账户名称：" + item.getName());
        helper.n(R.id.tv_account, item.getAccount());
        helper.n(R.id.tv_hospital_name, "所在医院：" + item.getHospitalName());
        long deadline = item.getDeadline();
        int colortext = 0;
        String orderid = "";
        // The current time comes from ClockTimer, not the device clock. Only a positive result
        // counts as expired, so zero still shows as valid.
        long sjap = DateUtil2.daysBetween(ClockTimer.getInstance().getTime(), deadline);
        if (sjap > 0) {
            colortext = R.color.color_f83;
            orderid = "账户已到期：";
        } else {
            colortext = R.color.color_37a;
            orderid = "账户有效期至：";
        }

        // The label and the color are always chosen together by the branch above. The initial
        // value 0 for colortext is never used.
        helper.n(R.id.tv_deadline, orderid + DateUtil2.formatDateTime(deadline, DateUtil2.datePattern));
        helper.o(R.id.tv_deadline, ContextCompat.getColor(Z, colortext));

        helper.c(R.id.cl_button, R.id.tv_renew, R.id.tv_rebind_account);
    }
}
