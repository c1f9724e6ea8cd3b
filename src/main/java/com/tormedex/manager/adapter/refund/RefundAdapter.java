/*
 * Binds refund orders to rows that show the payer, payment channel, refund method, amount,
 * address, times, operator and a highlighted waiting time. convert derives the row's layout from
 * the state string, from whether the refund is online and from whether a finish time exists. Two
 * row buttons share one RefundDetailDialog field: each tap dismisses any dialog still showing and
 * opens a new one for that row's item. The start button does so only after a permission check and
 * after notifying the registered Callback. The waiting time is the hour and minute difference
 * between the minute-formatted creation time and the current clock, turned into colored text by
 * buildHighlightedText.
 */
package com.tormedex.manager.adapter.refund;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.refundNote.RefundList;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialog.RefundDetailDialog;

import java.util.List;

/**
 * 退款单
 */
public class RefundAdapter extends BaseQuickAdapter<RefundList, BaseViewHolder> {
    /**
     * Holds the dialog most recently opened from any row, so opening another first dismisses the
     * one still showing.
     */
    private RefundDetailDialog dialog;
    /**
     * Optional; set through setListener and invoked only from the start button when permission is
     * granted, before the dialog is built.
     */
    private Callback listener;

    public interface Callback {
        void call();
    }

    public RefundAdapter(List<RefundList> datas) {
        super(R.layout.item_refund, datas);
    }

    /**
     * 拼接高亮的文字段
     */
    private SpannableStringBuilder buildHighlightedText(String text, String hours, String minutes) {
        // The builder only wraps the single spannable; both spans are exclusive at each end, so
        // text inserted later at their edges does not take the color.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString spannable = new SpannableString(text);

        // Offsets assume `text` starts with the four characters 已等待： and that `hours` is followed by
        // the two characters 小时. For example, hours="3" and minutes="25" give "已等待：3小时25分钟", with highlights
        // at 4–5 and 7–9.
        int hoursLength = hours.length();
        // With hours "12" and minutes "5" the text is 已等待：12小时5分钟 and the spans cover 4–6 and 8–9,
        // so a two-digit hour shifts the minute span by one.
        int minutesLength = minutes.length();
        //4-高亮的起始点，4+hoursLength-结束点
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)), 4,
                4 + hoursLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //hoursLength后面2个中文字符的起始位置、分钟数的长度
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)), 4 + hoursLength + 2,
                4 + hoursLength + 2 + minutesLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append(spannable);
        return ssb;
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundList item) {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.sb_ico);
        Glide.with(mContext).load(item.getHeadUrl()).apply(options).into((ImageView) helper.getView(R.id.iv_header));

        helper.setText(R.id.tv_name, item.getName());
        if (item.isOnline()) {
            helper.setText(R.id.tv_pay_type, "线上");
            helper.setBackgroundRes(R.id.tv_pay_type, R.drawable.pay_line_shape);
        } else {
            helper.setText(R.id.tv_pay_type, "线下");
            helper.setBackgroundRes(R.id.tv_pay_type, R.drawable.pay_down_shape);
        }

        //退款类型
        switch (item.getPayWay()) {
            // Pay ways other than 1, 2 and 3 set no label, leaving tv_type as it was.
            case 1:
                helper.setText(R.id.tv_type, "微信退款：");
                break;
            case 2:
                helper.setText(R.id.tv_type, "支付宝退款：");
                break;
            case 3:
                helper.setText(R.id.tv_type, "现金退款：");
                break;
        }

        helper.setText(R.id.tv_price, NumberFormats.formatFloatSimple(item.getAmount()));
        helper.setText(R.id.tv_position, item.getAddress());

        // Kept as a string because the waiting-time calculation below reuses this same
        // minute-precision text.
        String createdTime = DateUtil2.formatDateOrZeros(item.getCreateTime(), DateUtil2.minutePattern);
        helper.setText(R.id.tv_create_time, createdTime);

        // A finishTime of 0 marks an unfinished refund: an offline refund still in REFUND_ING
        // hides the finish row and shows the offline block, while an online one in the same state
        // keeps the finish row but replaces its text with the automatic-completion notice.
        long finishTime = item.getFinishTime();
        helper.setText(R.id.tv_finish_time, DateUtil2.formatDateOrZeros(finishTime, DateUtil2.minutePattern));

        //申请状态
        if ((finishTime == 0 && item.getState().equals("REFUND_ING") && !item.isOnline())) {
            //线下退款中
            helper.getView(R.id.ll_finish_time).setVisibility(View.GONE);
            helper.getView(R.id.ll_down).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_down).setVisibility(View.GONE);
            helper.getView(R.id.ll_finish_time).setVisibility(View.VISIBLE);

            if (item.isOnline() && item.getState().equals("REFUND_ING") && finishTime==0) {
                helper.setText(R.id.tv_finish_time, "线上退款会自动完成，请耐心等待");
            }
        }

        // Only SUCCESS_REFUND shows tv_look; carried-forward refunds label it in orange with their
        // own icon, and others as a blue details link.
        if (item.getState().equals("SUCCESS_REFUND")) {
            //退款成功标识
            helper.getView(R.id.tv_look).setVisibility(View.VISIBLE);
            if (item.isCarryForward()) {//增加对结转的显示
                helper.setText(R.id.tv_look, "结转");
                helper.setTextColor(R.id.tv_look, ContextCompat.getColor(mContext, R.color.orange));

                DrawableUtils.setCompoundDrawable(mContext, (TextView) helper.getView(R.id.tv_look),
                        8, "right", R.mipmap.jzsx_ico);
            } else {
                helper.setText(R.id.tv_look, "查看详情");
                helper.setTextColor(R.id.tv_look, ContextCompat.getColor(mContext, R.color.blue));

                DrawableUtils.setCompoundDrawable(mContext, (TextView) helper.getView(R.id.tv_look),
                        8, "right", R.mipmap.right_ico);
            }
        } else {
            helper.getView(R.id.tv_look).setVisibility(View.GONE);//不显示进入按钮
        }

        //操作详情的回调
        helper.getView(R.id.tv_begin).setOnClickListener(view -> {
            //展示弹框
            if (PermissionUtils.isPermissionGranted("006")) {
                if (listener != null){
                    listener.call();
                }

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                dialog = new RefundDetailDialog(mContext, item);
                dialog.setupView();
                new EscortSession("331ioi").initTask();
            } else {
                // Without the permission only the notice dialog appears; the callback and the
                // detail dialog are skipped.
                ConfirmDialog3.create(mContext, "暂无权限，请联系本公司管理员授权", "我知道了", null);
            }
        });

        //查看详情
        helper.getView(R.id.tv_look).setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            // The details view reuses the same field and dialog type, and sets its tip, remark and
            // confirm texts after setupView.
            dialog = new RefundDetailDialog(mContext, item);
            dialog.setupView();
            dialog.setTipText("查看详情");
            dialog.setRemarkText(item.getRemark());
            dialog.setConfirmText("我知道了");
        });

        //计算时间差
        long[] hourMinute = DateUtil2.getHourMinuteDiff(createdTime, DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(), DateUtil2.minutePattern));
        // Both times are formatted to minute precision before the difference is taken, so seconds
        // are ignored. hourMinute[0] is read as hours and hourMinute[1] as minutes. If hourMinute is empty, both stay
        // empty.
        String hours = "";//小时
        String minutes = "";//分钟
        // Every pass assigns the same two values, so a non-empty hourMinute needs at least two entries.
        for (int i = 0; i < hourMinute.length; i++) {
            hours = String.valueOf(hourMinute[0]);
            minutes = String.valueOf(hourMinute[1]);
        }

        //操作人
        if (!TextUtils.isEmpty(item.getOperateName())) {
            // The operator line appears only for a non-empty name and is hidden otherwise.
            helper.getView(R.id.tv_operation).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_operation, "操作人：" + item.getOperateName());
        } else {
            helper.getView(R.id.tv_operation).setVisibility(View.GONE);
        }

        ((TextView) helper.getView(R.id.tv_wait_time))
                .setText(buildHighlightedText("已等待：" + hours + "小时" + minutes + "分钟", hours, minutes));
    }

    /**
     * Replaces any earlier callback; passing null stops notifications, because the start button
     * checks for null before calling.
     */
    public void setListener(Callback listener) {
        this.listener = listener;
    }
}
