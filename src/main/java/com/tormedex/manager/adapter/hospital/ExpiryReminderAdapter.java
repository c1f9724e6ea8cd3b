package com.tormedex.manager.adapter.hospital;

import app.sysinfo.DateUtil2;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.ProjectServerList;

import java.util.List;

/**
 * 即将过期医院
 */
public class ExpiryReminderAdapter extends b_2<ProjectServerList, c_2> {
	public ExpiryReminderAdapter(List<ProjectServerList> data) {
		super(R.layout.item_expiry_reminder, data);
	}

	@Override
	protected void q(c_2 helper, ProjectServerList item) {
		
		helper.n(R.id.tv_hospital, item.getHospitalName());
		// Every row is labelled as due soon and drawn in color_ff5f5a. No expiry check is made
		// here.
		helper.n(R.id.tv_tips, "即将到期："+ DateUtil2.formatDateOrZeros(item.getDeadline(),DateUtil2.chineseDatePattern));
		helper.o(R.id.tv_tips, Z.getResources().getColor(R.color.color_ff5f5a));
	}
	
}
