/*
 * Shows one received gift per row: its title, gift name, cover, amount, send and open times, and
 * an optional message. The open status sets both the status text and its colour. A tap on the
 * status view goes to the adapter's child-click listener.
 */
package com.tormedex.manager.adapter.gift;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.gift.GiftList;
import com.tormedex.manager.utils.GlideImageLoader;

import java.util.List;

public class GiftListAdapter extends BaseQuickAdapter<GiftList, BaseViewHolder> {

    public GiftListAdapter(List<GiftList> data) {
        super(R.layout.giftlist_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftList item) {
        // Title
        TextView tvTitle = helper.getView(R.id.tvName);
        tvTitle.setText(item.getName());

        // 设置内容
        TextView tvContent = helper.getView(R.id.tvContent);
        tvContent.setText(item.getGiftName());

        // Status
        TextView tvStatus = helper.getView(R.id.tvStatus);
        // a tap on the status opens the gift (the screen's item child listener)
        helper.addOnClickListener(R.id.tvStatus);
        // Opened gifts show "已打开" in red and unopened ones show "未打开" in blue. Both the text and
        // the colour are set in each branch, so a reused row never mixes the two states.
        if (item.isOpen()) {
            tvStatus.setText("已打开");
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF0000));
        } else {
            tvStatus.setText("未打开");
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_1E90FF));
        }

        // 封面
        ImageView ivCover = helper.getView(R.id.ivImage);
        // The cover goes through the project's GlideImageLoader helper instead of calling Glide
        // directly.
        GlideImageLoader.loadImage(mContext, item.getGiftCoverUrl(), ivCover);

        // 金额
        TextView tvAmount = helper.getView(R.id.tvAmount);
        // The amount is written without the "元" unit that the other gift rows add.
        tvAmount.setText(NumberFormats.formatMinDecimals(item.getAmount()));

        // 赠送时间
        TextView tvSendTime = helper.getView(R.id.tvSendTime);
        // Send and open times both use the same helper and minutePattern, so the two times read in
        // one format.
        String sendTime = DateUtil2.formatDateOrZeros(item.getSendTime(), DateUtil2.minutePattern);
        tvSendTime.setText("赠送时间：" + sendTime);

        // 打开时间
        TextView tvOpenTime = helper.getView(R.id.tvOpenTime);
        String openTime = DateUtil2.formatDateOrZeros(item.getOpenTime(), DateUtil2.minutePattern);
        tvOpenTime.setText("打开时间：" + openTime);

        // TextUtils.isEmpty treats both null and "" as empty, so the whole remark group is hidden
        // in either case.
        if (TextUtils.isEmpty(item.getRemark())) {
            helper.getView(R.id.groupRemark).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.groupRemark).setVisibility(View.VISIBLE);
        }

        // 显示备注
        TextView tvRemark = helper.getView(R.id.tvRemark);
        // The text is set even when the group is hidden. For a null remark, Java string
        // concatenation would give "留言：null", but that row's group is already GONE.
        tvRemark.setText("留言：" + item.getRemark());
    }
}
