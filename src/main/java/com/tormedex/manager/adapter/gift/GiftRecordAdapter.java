/*
 * Shows one gift-giving record per row: the escorter's name, the gift name and cover, the amount
 * in yuan, the sender, the send time and an optional message. The message group is shown or hidden
 * depending on whether the remark has any text.
 */
package com.tormedex.manager.adapter.gift;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.gift.GiftRecordItem;
import com.tormedex.manager.utils.GlideImageLoader;

import java.util.List;

public class GiftRecordAdapter extends BaseQuickAdapter<GiftRecordItem, BaseViewHolder> {

    public GiftRecordAdapter(List<GiftRecordItem> data) {
        super(R.layout.list_item_gift_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftRecordItem item) {
        // 护送员名称
        TextView tvTitle = helper.getView(R.id.tvName);
        tvTitle.setText(item.getEscorterName());

        // 设置内容
        TextView tvContent = helper.getView(R.id.tvContent);
        tvContent.setText(item.getGiftName());

        // 封面
        ImageView ivCover = helper.getView(R.id.ivImage);
        GlideImageLoader.loadImage(mContext, item.getGiftCoverUrl(), ivCover);

        // 金额
        TextView tvAmount = helper.getView(R.id.tvGiftAmount);
        tvAmount.setText(NumberFormats.formatMinDecimals(item.getGiftAmount()) + "元");

        // 赠送人
        TextView tvSender = helper.getView(R.id.tvStatus);
        tvSender.setText("赠送人：" + item.getCustomName());

        // 赠送时间
        TextView tvSendTime = helper.getView(R.id.tvSendTime);
        // The send time goes through the same formatDateOrZeros helper and minutePattern as the
        // other gift lists.
        tvSendTime.setText("赠送时间：" + DateUtil2.formatDateOrZeros(item.getSendTime(), DateUtil2.minutePattern));

        // 如果备注有内容就显示，否则就隐藏
        if (TextUtils.isEmpty(item.getRemark())) {
            helper.getView(R.id.groupRemark).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.groupRemark).setVisibility(View.VISIBLE);
        }

        // 显示备注
        TextView tvRemark = helper.getView(R.id.tvRemark);
        // The text is filled on every bind. When the remark is null or empty, groupRemark is
        // already GONE, so the row never shows it.
        tvRemark.setText("留言：" + item.getRemark());
    }
}
