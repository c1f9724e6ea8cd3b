/*
 * Binds each soon-to-expire project server row: the hospital name, then the deadline formatted in
 * the Chinese date pattern after a fixed prefix, always in the red tip color.
 */
package com.tormedex.manager.adapter.hospital;

import app.sysinfo.DateUtil2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.ProjectServerList;

import java.util.List;

/**
 * 即将过期医院
 */
public class ExpiryReminderAdapter extends BaseQuickAdapter<ProjectServerList, BaseViewHolder> {
	public ExpiryReminderAdapter(List<ProjectServerList> data) {
		super(R.layout.item_expiry_reminder, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ProjectServerList item) {
		
		helper.setText(R.id.tv_hospital, item.getHospitalName());
		// The date is produced by formatDateOrZeros, and no try/catch surrounds this call.
		helper.setText(R.id.tv_tips, "即将到期："+ DateUtil2.formatDateOrZeros(item.getDeadline(),DateUtil2.chineseDatePattern));
		helper.setTextColor(R.id.tv_tips, mContext.getResources().getColor(R.color.color_ff5f5a));
	}
	
}
