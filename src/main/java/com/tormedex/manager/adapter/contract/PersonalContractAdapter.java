/*
 * Renders a person's contract list with two view types: type 1 is a contract card and type 2 is an
 * empty placeholder that binds nothing. A card shows name, number, start and end dates, and an
 * icon per contract state. It also shows a time-left or time-to-start figure measured from the
 * ClockTimer time. Each card first resets the shared views to visible with the renew text, then
 * each state hides what it does not use. Finally, a stored isDimission preference hides the renew
 * action.
 */
package com.tormedex.manager.adapter.contract;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tormedex.manager.R;
import com.tormedex.manager.model.contract.PersonalContractFileList;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.UserPrefs;

import app.sysinfo.DateUtil2;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 个人合同列表
 */
public class PersonalContractAdapter extends BaseMultiItemQuickAdapter<PersonalContractFileList, BaseViewHolder> {

    public PersonalContractAdapter(List<PersonalContractFileList> data) {
        super(data);
        // Each row's view type comes from the item itself: 1 maps to the contract card and 2 to
        // the empty view.
        addItemType(1, R.layout.item_conract_layout);
        addItemType(2, R.layout.layout_empty_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalContractFileList item) {
        switch (helper.getItemViewType()) {
            // The empty view has no data to bind.
            case 2:
                break;
            case 1:
                long time = ClockTimer.getInstance().getTime();
                helper.setText(R.id.tv_contract_name, item.getContractName());
                helper.setText(R.id.tv_contract_no, "合同编号：" + item.getContractNo());
                helper.setText(R.id.tv_start_time, "开始时间：" + DateUtil2.formatDateOrZeros(item.getStartTime(), DateUtil2.datePattern));
                helper.setText(R.id.tv_end_time, "截至时间：" + DateUtil2.formatDateOrZeros(item.getEndTime(), DateUtil2.datePattern));
                // These resets are needed because states 2 to 4 hide some of these views, and a
                // recycled row would otherwise keep them hidden.
                helper.getView(R.id.group_contract).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
                helper.getView(2131300127).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_desc, "续签合同");
                switch (item.getState()) {
                    case 1:
                        //生效
                        helper.setImageResource(R.id.iv_contract_state, R.mipmap.ic_contract_type_normal);
                        helper.getView(R.id.tv_placeholder).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_time_left_desc, "剩余");
                        helper.setTextColor(R.id.tv_time_left_desc, ContextCompat.getColor(mContext, R.color.black_3));
                        // Shows the time remaining until the end date. isDue switches the figure
                        // from orange to red.
                        helper.setText(R.id.tv_time_left, DateUtil2.formatElapsed(time, item.getEndTime()));
                        if (!item.isDue()) {
                            helper.setTextColor(R.id.tv_time_left, ContextCompat.getColor(mContext, R.color.color_ff971a));
                        } else {
                            helper.setTextColor(R.id.tv_time_left, ContextCompat.getColor(mContext, R.color.color_ff4141));
                        }
                        break;
                    // State 2 is not yet in force. The renew text is hidden and the countdown to
                    // the start time is shown beside 后生效.
                    case 2:
                        helper.setImageResource(R.id.iv_contract_state, R.mipmap.ic_contract_type_wait);
                        helper.getView(R.id.tv_desc).setVisibility(View.GONE);
                        helper.getView(R.id.tv_placeholder).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_time_left, "后生效");
                        helper.setTextColor(R.id.tv_time_left, ContextCompat.getColor(mContext, R.color.black_3));
                        // countPeriods compares now with the start time. A result above 30 keeps
                        // the countdown orange, and 30 or fewer turns it red.
                        int periods = DateUtil2.countPeriods(time, item.getStartTime(), 0);
                        helper.setText(R.id.tv_time_left_desc, DateUtil2.formatElapsed(time, item.getStartTime()));
                        if (periods > 30) {
                            helper.setTextColor(R.id.tv_time_left_desc, ContextCompat.getColor(mContext, R.color.color_ff971a));
                        } else {
                            helper.setTextColor(R.id.tv_time_left_desc, ContextCompat.getColor(mContext, R.color.color_ff4141));
                        }
                        break;
                    // State 3 hides the whole contract group and the placeholder.
                    case 3:
                        helper.setImageResource(R.id.iv_contract_state, R.mipmap.ic_contract_type_stop);
                        helper.getView(R.id.group_contract).setVisibility(View.GONE);
                        helper.getView(R.id.tv_placeholder).setVisibility(View.GONE);
                        break;
                    // State 4 hides the placeholder and one other view but leaves the renew text
                    // visible.
                    case 4:
                        helper.setImageResource(R.id.iv_contract_state, R.mipmap.ic_contract_type_dead);
                        helper.getView(2131300127).setVisibility(View.GONE);
                        helper.getView(R.id.tv_placeholder).setVisibility(View.GONE);
                        break;
                }
                // The preference is read on every bind, so a change to it shows only after rows
                // are rebound.
                if (UserPrefs.getBoolean("isDimission")) {
                    helper.getView(R.id.tv_desc).setVisibility(View.GONE);
                }
                // Both views are registered regardless of visibility, and a view set to GONE
                // receives no taps.
                helper.addOnClickListener(2131300127, R.id.tv_desc);
                break;
        }
    }


}
