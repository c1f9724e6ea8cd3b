/*
 * Binds each enterprise WeChat group to a row showing its name, its deadline and its hospitals,
 * with the upload, add-hospital and delete buttons registered as child click targets. The deadline
 * is compared with the shared clock to pick both the label inside the date pattern and the text
 * color.
 */
package com.tormedex.manager.adapter.wechat;

import android.support.v4.content.ContextCompat;

import app.sysinfo.DateUtil2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.EnterpriseWeChat.EnterpriseWeChatList;
import com.tormedex.manager.utils.ClockTimer;

import java.util.Date;
import java.util.List;

/**
 * 我的企业微信
 */
public class EnterpriseWeChatAdapter extends BaseQuickAdapter<EnterpriseWeChatList, BaseViewHolder> {

    public EnterpriseWeChatAdapter(List<EnterpriseWeChatList> data) {
        super(R.layout.item_enterprise_wechat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnterpriseWeChatList item) {
        helper.setText(R.id.tv_enterprise_name, item.getGroupName());

        long timeDeadline = item.getDeadline();
        Date today = new Date(ClockTimer.getInstance().getTime());
        Date checkTime = new Date(timeDeadline);
        // A deadline not before the current time counts as still valid and is shown green with the
        // valid-until label; an earlier one is red with the expired label.
        boolean isNotBefore = DateUtil2.isNotBefore(checkTime, today);
        helper.setText(R.id.tv_expire_time, DateUtil2.formatDateOrZeros(timeDeadline,
            isNotBefore ? "有效期至：" + DateUtil2.minutePattern : "已到期：" + DateUtil2.minutePattern));

        if (isNotBefore) {
            helper.setTextColor(R.id.tv_expire_time, ContextCompat.getColor(mContext, R.color.dark_green));
        } else {
            helper.setTextColor(R.id.tv_expire_time, ContextCompat.getColor(mContext, R.color.red));
        }

        int size = item.getList().size();
        // Exactly one hospital shows its name; any other count, including 0, shows the count, so 3
        // gives 3家.
        if (size != 1) {
            helper.setText(R.id.tv_hospital_num, size + "家");
        } else {
            helper.setText(R.id.tv_hospital_num, item.getList().get(0).getHospitalName());
        }

        helper.addOnClickListener(R.id.tv_upload, R.id.tv_add_hospital,
            R.id.tv_delete);
    }

}
