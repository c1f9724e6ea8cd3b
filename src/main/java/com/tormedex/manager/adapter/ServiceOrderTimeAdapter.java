package com.tormedex.manager.adapter;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ServiceOrderTimeBean;

import java.util.List;

public class ServiceOrderTimeAdapter extends b_2<ServiceOrderTimeBean, c_2> {
    public ServiceOrderTimeAdapter(List<ServiceOrderTimeBean> list) {
        super(R.layout.check_title_item,list);
    }

    @Override
    protected void q(c_2 baseViewHolder, ServiceOrderTimeBean data) {
        // Reuses the check_title_item layout and shows only the keys text.
        baseViewHolder.n(R.id.check_title_iv,data.getKeys());
    }
}
