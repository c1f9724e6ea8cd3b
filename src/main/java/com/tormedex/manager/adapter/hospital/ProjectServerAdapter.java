/*
 * Renders one project server row with the hospital name, a validity tip and a renew button. The
 * tip is first chosen from isDueSoon, then replaced by the expired label when the days between the
 * clock time and the deadline come out positive. A renew tap forwards the name, tip text and
 * hospital id through RenewClickListener, which HospitalAdapter also uses; delegate rows show a
 * badge and hide the button.
 */
package com.tormedex.manager.adapter.hospital;

import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.ProjectServerList;
import com.tormedex.manager.utils.ClockTimer;

import java.text.ParseException;
import java.util.List;

/**
 * 项目服务器列表
 */
public class ProjectServerAdapter extends BaseQuickAdapter<ProjectServerList, BaseViewHolder> {

	/**
	 * Stays null until setRenewListener is called; a tap with no listener does nothing.
	 */
	private RenewClickListener renewListener;//点击续费回调

	public void setRenewListener(RenewClickListener renewListener) {
		this.renewListener = renewListener;
	}

	public ProjectServerAdapter(List<ProjectServerList> data) {
		super(R.layout.item_project_server_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ProjectServerList item) {

		helper.setText(R.id.tv_hospital, item.getHospitalName());

		//时间戳转换成时间
		long deadline = item.getDeadline();
		String deadlineStr = "";
		try {
			// On an exception the date string stays empty, so the tip still shows its label.
			deadlineStr = DateUtil2.formatDateTime(deadline, DateUtil2.chineseDatePattern);//时间戳转换成时间
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (item.isDueSoon()) {//是否即将到期
			helper.setText(R.id.tv_tips, "即将到期：" + deadlineStr);

			helper.setTextColor(R.id.tv_tips, mContext.getResources().getColor(R.color.time_tip));

		} else {
			helper.setText(R.id.tv_tips, "有效期至：" + deadlineStr);

			helper.setTextColor(R.id.tv_tips, mContext.getResources().getColor(R.color.text_color_normal));
		}

		// Runs after the due-soon branch, so an expired row ends with the red expired text
		// whatever isDueSoon returned.
		if (DateUtil2.daysBetween(ClockTimer.getInstance().getTime(),deadline) > 0) {//已到期
			helper.setText(R.id.tv_tips, "已到期");
			helper.setTextColor(R.id.tv_tips, mContext.getResources().getColor(R.color.color_ff5f5a));
		}

		helper.setText(R.id.tv_buy, "续费");
		helper.getView(R.id.tv_buy).setOnClickListener(view -> {
			if (renewListener != null)
				renewListener.onRenewClick(item.getHospitalName(),((TextView) helper.getView(R.id.tv_tips)).getText().toString(),item.getHospitalId()
				);
		});

		//是否展示代理标签
		if (item.isDelegate()) {
			helper.getView(R.id.img_delegate).setVisibility(View.VISIBLE);
			helper.getView(R.id.tv_buy).setVisibility(View.GONE);
		} else {
			helper.getView(R.id.img_delegate).setVisibility(View.GONE);
			helper.getView(R.id.tv_buy).setVisibility(View.VISIBLE);

		}
	}

	//续费按钮
	public interface RenewClickListener {
		/**
		 * expireStatus carries the tip text as it is displayed at the moment of the tap.
		 */
		void onRenewClick(String hospitalName, String expireStatus, String hospitalId);
	}
}
