/*
 * Renders one hospital row, choosing the tip text, its color and the buy button from the
 * hospital's deadline and protection time, both compared with the ClockTimer clock. Both
 * timestamps are formatted first. A passed deadline then splits into purchasable (protection over)
 * or still protected, and a future deadline shows the date it is held until. Tapping buy passes
 * the name, the tip's current text and the cId to the listener set through setRenewListener, which
 * reuses ProjectServerAdapter's callback type.
 */
package com.tormedex.manager.adapter.hospital;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.utils.ClockTimer;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * 医院列表
 */
public class HospitalAdapter extends BaseQuickAdapter<Hospital, BaseViewHolder> {

	/**
	 * Null until setRenewListener is called; buy taps are ignored while it stays null.
	 */
	private ProjectServerAdapter.RenewClickListener renewListener;//点击续费回调

	public HospitalAdapter(List<Hospital> data) {
		super(R.layout.item_hospital_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, Hospital item) {
		helper.setText(R.id.tv_hospital, item.getName());

		/**********************************获取各种时间***********************************/
		String deadlineStr = "";
		String protectTimeStr = "";//可被购买时间

		long mDeadLineLong = item.getDeadline();
		try {
			// If formatting throws, the exception is printed and deadlineStr stays empty, so the
			// tip shows its label with no date.
			deadlineStr = DateUtil2.formatDateTime(mDeadLineLong, DateUtil2.chineseDatePattern);//时间戳转换成时间
		} catch (Exception e) {
			e.printStackTrace();
		}

		long mProTimeLong = item.getProtectTime();
		try {
			protectTimeStr = DateUtil2.formatDateTime(mProTimeLong, DateUtil2.chineseDatePattern);//时间戳转换成时间
		} catch (Exception e) {
			e.printStackTrace();
		}

		Date currentDate = new Date(ClockTimer.getInstance().getTime()); //当前时间
		Date dateDead = new Date(mDeadLineLong);//医院到期时间

		// Chooses the branch: when isAfter reports the clock time after the deadline, the
		// protection time is checked next; otherwise the row shows the held-until date.
		boolean expired = DateUtil2.isAfter(currentDate, dateDead);
		if (expired) {//当前时间已超过医院到期时间
			Date dateProtect = new Date(mProTimeLong);
			if (DateUtil2.isAfter(new Date(ClockTimer.getInstance().getTime()), dateProtect)) {//保护期已结束
				helper.getView(R.id.tv_buy).setVisibility(View.VISIBLE);
				helper.setText(R.id.tv_tips, "可购买");
				helper.setTextColor(R.id.tv_tips, mContext.getResources().getColor(R.color.gray_alpha2600));

			} else {//保护期内
				helper.setText(R.id.tv_tips, "保护期截至到：" + protectTimeStr);
				helper.setTextColor(R.id.tv_tips, mContext.getResources().getColor(R.color.time_tip));

				helper.getView(R.id.tv_buy).setVisibility(View.GONE);//购买按钮隐藏
			}
		} else { //当前时间未超过医院到期时间
			helper.setText(R.id.tv_tips, "已被购买至：" + deadlineStr);
			helper.setTextColor(R.id.tv_tips, mContext.getResources().getColor(R.color.text_color_normal));

			helper.getView(R.id.tv_buy).setVisibility(View.GONE);//购买按钮隐藏
		}

		Log.i("mason", "时间" + expired);

		//点击续费
		helper.getView(R.id.tv_buy).setOnClickListener(view -> {
			if (renewListener != null){
				// The status string is read from tv_tips when the tap happens, so it is the text
				// this bind wrote, for example the protection-until label with its date.
				renewListener.onRenewClick(item.getName(),((TextView) helper.getView(R.id.tv_tips)).getText().toString(),item.getcId()
				);}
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

	public void setRenewListener(ProjectServerAdapter.RenewClickListener renewListener) {
		this.renewListener = renewListener;
	}
}
