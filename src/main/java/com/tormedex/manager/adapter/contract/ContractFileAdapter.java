/*
 * Lists staff contracts with avatar, shortened name, ID card number and hospital, and derives a
 * state label from the contract state code. The current time is read once per bind from the
 * ClockTimer singleton and feeds the countdown texts. The chosen label is written back to the item
 * through setStateStr, so an item's state string reflects only its most recent bind.
 */
package com.tormedex.manager.adapter.contract;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCRelativeLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.model.contract.ContractFileList;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.SpanUtils;

import app.sysinfo.DateUtil2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 合同管理
 */
public class ContractFileAdapter extends BaseQuickAdapter<ContractFileList, BaseViewHolder> {

    public ContractFileAdapter(List<ContractFileList> data) {
        super(R.layout.item_file_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContractFileList item) {
        String stateStr = "";
        // Read once so that every countdown in this bind measures from the same instant.
        long time = ClockTimer.getInstance().getTime();
        RequestOptions options=new RequestOptions();
        options.placeholder(R.mipmap.ic_launcher_round);
        Glide.with(mContext).load(item.getHeadUrl()).apply(options).into((ImageView) helper.getView(2131298084));
        helper.setText(R.id.tv_person_name,SpanUtils.truncate(item.getName(),4));
        helper.setText(R.id.tv_person_id,item.getIdCard());
        helper.setText(R.id.tv_hosp_name,"所属："+item.getHospitalName());
        switch (item.getState()) {
            // State 1 is in force. Only when isDue is set does it show the red 即将到期 badge with the
            // time until the deadline; otherwise the badge is hidden and the label is empty.
            case 1:
                if (item.isDue()) {
                    helper.getView(R.id.tv_other).setVisibility(View.VISIBLE);
                    ((RCRelativeLayout) helper.getView(R.id.tv_other)).setStrokeColor(ContextCompat.getColor(mContext, R.color.color_ca3016));
                    helper.setText(R.id.tv_time, "即将到期：" + DateUtil2.formatElapsed(time, item.getDeadTime()));
                    helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.color_ca3016));
                    stateStr="即将到期";
                } else {
                    helper.getView(R.id.tv_other).setVisibility(View.GONE);
                    stateStr="";
                }
                break;
            // State 2 is pending. It shows an orange badge and the time until the start time.
            case 2:
                helper.getView(R.id.tv_other).setVisibility(View.VISIBLE);
                ((RCRelativeLayout) helper.getView(R.id.tv_other)).setStrokeColor(ContextCompat.getColor(mContext, R.color.color_ff971a));
                helper.setText(R.id.tv_time, "待生效：" + DateUtil2.formatElapsed(time, item.getStartTime()));
                helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.color_ff971a));
                stateStr="待生效";
                break;
            // State 3 shows no badge and leaves the label empty.
            case 3:
                helper.getView(R.id.tv_other).setVisibility(View.GONE);
                stateStr="";
                break;
            // State 4 is expired. It shows a grey badge and the fixed 已到期 text instead of a
            // countdown.
            case 4:
                helper.getView(R.id.tv_other).setVisibility(View.VISIBLE);
                ((RCRelativeLayout) helper.getView(R.id.tv_other)).setStrokeColor(ContextCompat.getColor(mContext, R.color.gray_text));
                helper.setText(R.id.tv_time, "已到期");
                helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.gray_text));
                stateStr="已到期";
                break;
        }
        // The dimission marker is set independently of the contract state.
        helper.getView(R.id.tv_dimission).setVisibility(item.isDimission() ? View.VISIBLE : View.GONE);
        // A state code outside 1 to 4 stores the empty default label.
        item.setStateStr(stateStr);
    }


}
