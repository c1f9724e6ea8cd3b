/*
 * Binds each nurse entry to a customer-service row showing the customer name, the service count
 * with a "次" suffix, and the amount formatted with a "元" suffix.
 */
package com.tormedex.manager.adapter.instantservice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.NumberFormats;
import com.tormedex.manager.R;
import com.tormedex.manager.model.instantService.NurseList;

import java.util.List;

public class NurseSummaryAdapter extends BaseQuickAdapter<NurseList, BaseViewHolder> {


    public NurseSummaryAdapter(List<NurseList> list) {
        super(R.layout.list_item_customer_service_info, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NurseList nurseList) {
        baseViewHolder.setText(R.id.txt_name_escort,nurseList.getCustomName());
        baseViewHolder.setText(R.id.txt_service,nurseList.getServiceNum()+"次");
        baseViewHolder.setText(R.id.txt_price,NumberFormats.formatFloatSimple(nurseList.getAmount())+"元");
    }
}
