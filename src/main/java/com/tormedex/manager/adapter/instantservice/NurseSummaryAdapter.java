package com.tormedex.manager.adapter.instantservice;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import app.sysinfo.NumberFormats;
import com.tormedex.manager.R;
import com.tormedex.manager.model.instantService.NurseList;

import java.util.List;

/**
 * This row summarises one customer: name, service count with a "次" suffix, and amount with a "元"
 * suffix. It reads getCustomName, not getEscortName.
 */
public class NurseSummaryAdapter extends b_2<NurseList, c_2> {


    public NurseSummaryAdapter(List<NurseList> list) {
        super(R.layout.list_item_customer_service_info, list);
    }

    @Override
    protected void q(c_2 baseViewHolder, NurseList nurseList) {
        baseViewHolder.n(R.id.txt_name_escort,nurseList.getCustomName());
        baseViewHolder.n(R.id.txt_service,nurseList.getServiceNum()+"次");
        baseViewHolder.n(R.id.txt_price,NumberFormats.formatFloatSimple(nurseList.getAmount())+"元");
    }
}
