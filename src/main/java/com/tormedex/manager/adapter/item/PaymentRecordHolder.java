/*
 * Renders one payment record row: the time, a signed amount coloured by direction, the payment
 * mode label and icon, an optional badge for carry-forward or direct payment, and a remark that
 * collapses to one line behind an arrow when it is longer. bindPosition stores the context,
 * options, position and record in fields, and the edit button's menu reads them later, so the menu
 * always acts on the record bound last. The edit button appears only for cash, POS and
 * bank-transfer records that are neither carried forward nor on a finished order.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.AddEidtPaymentActivity;
import com.tormedex.manager.adapter.ItemEventListener;
import com.tormedex.manager.model.PaymentRecord;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.view.ActionMenuDialog;
import com.tormedex.manager.view.ConfirmDialog3;

import java.util.Map;

@LayoutRes(2131493576)
public class PaymentRecordHolder extends BaseHolder<ItemEventListener> {
    @BindView
    RelativeLayout rlNote;
    @BindView
    TextView tvTime;
    @BindView
    ImageView ivEdit;
    @BindView
    TextView tvCashUnit;
    @BindView
    TextView tvCash;
    @BindView
    TextView tvCashL;
    @BindView
    ImageView ivCash;
    @BindView
    ImageView ivJt;
    @BindView
    LinearLayout clNotes;
    @BindView
    TextView tvNotes;
    @BindView
    TextView tvDirectPayment;
    @BindView
    TextView mDelete;
    /**
     * Only one menu dialog is kept; showing a new one dismisses the old one first.
     */
    private ActionMenuDialog actionDialog;

    private PaymentRecord paymentRecord;
    private int position;
    private Context context;
    private Map<Object, Object> extras;
    /**
     * Tracks the collapsed state for the remark toggle. Only clicks change it; binding does not
     * reset it.
     */
    private boolean notesCollapsed = true;

    /**
     * The record's creation time in dottedYearMonthPattern, which the secondary action passes to
     * the presenter.
     */
    String createDate;

    /**
     * type selects the menu layout in ActionMenuDialog; this holder only ever passes 6.
     */
    private void showActionDialog(int type) {
        if (this.actionDialog != null && this.actionDialog.isShowing()) {
            this.actionDialog.dismiss();
        }
        this.actionDialog = new ActionMenuDialog(context, type);
        this.actionDialog.buildView();
        this.actionDialog.setActionListener(new ActionMenuDialog.ActionListener() {
                    @Override
                    public void onPrimaryAction() {
                        // Records whose remark starts with 陪护订单 count as system-generated and are
                        // refused with a message. A null remark would throw here.
                        boolean systemGenerated = paymentRecord.getRemark().startsWith("陪护订单");
                        // Both actions require permission code 004004; without it, a confirm
                        // dialog tells the user to ask an administrator for access.
                        if (PermissionUtils.isPermissionGranted("004004")) {
                            if (!systemGenerated) {
                                Intent intent = new Intent(context, AddEidtPaymentActivity.class);
                                intent.putExtra("paymentRecord", paymentRecord);
                                // String.valueOf turns a missing orderNum into the text "null"
                                // instead of failing.
                                intent.putExtra("orderNum", String.valueOf(extras.get("orderNum")));
                                context.startActivity(intent);
                                // Starts an EscortSession task right after the edit screen is
                                // launched.
                                new EscortSession("ydjuih").initTask();
                            } else {
                                ((BaseActivity) context).showMessage("该记录为系统自动生成不能操作！");
                            }
                        } else {
                            ConfirmDialog3.create(context,
                                    "暂无权限，请联系本公司管理员授权",
                                    "我知道了", null);
                        }
                    }

                    @Override
                    public void onSecondaryAction() {
                        if (PermissionUtils.isPermissionGranted("004004")) {
                            // Hands the record's date key and row position to the presenter's
                            // onItemEvent.
                            presenter.onItemEvent(createDate, position);
                        } else {
                            ConfirmDialog3.create(context,
                                    "暂无权限，请联系本公司管理员授权",
                                    "我知道了", null);
                        }
                    }
                });
    }

    @Override
    protected void bindPosition(Context context, Object object, Map<Object, Object> options, int position, int count) {
        super.bindPosition(context, object, options, position, count);
        // The dialog callbacks run later and read these fields, so the fields must be set before
        // any listener can fire.
        this.context = context;
        this.extras = options;
        this.position = position;

        paymentRecord = (PaymentRecord) object;
        createDate = DateUtil2.formatDateTime(paymentRecord.getCreateTime(), DateUtil2.dottedYearMonthPattern);

        tvTime.setText("时间：" + DateUtil2.formatDateTime(paymentRecord.getCreateTime(), DateUtil2.minutePattern));

        tvCash.setText(paymentRecord.getAmount() + "元");

        // Max lines are reset before measuring, so a row that was collapsed on an earlier bind
        // reports its full line count.
        tvNotes.setMaxLines(Integer.MAX_VALUE);
        tvNotes.setText(paymentRecord.getRemark());
        // After the next layout pass, a remark longer than one line shows the arrow and collapses
        // to one line. The listener removes itself, so it runs once per bind.
        tvNotes.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvNotes.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (tvNotes.getLineCount() > 1) {
                    ivJt.setVisibility(View.VISIBLE);
                    tvNotes.setMaxLines(1);
                } else {
                    ivJt.setVisibility(View.GONE);
                }
            }
        });
        rlNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks toggle only while the arrow is visible, that is, only when the remark
                // overflowed one line.
                if (ivJt.getVisibility() == View.VISIBLE) {
                    if (notesCollapsed) {
                        tvNotes.setEllipsize(null);
                        tvNotes.setMaxLines(Integer.MAX_VALUE);
                        ivJt.setRotation(180);
                        notesCollapsed = false;
                    } else {
                        tvNotes.setEllipsize(TextUtils.TruncateAt.END);
                        tvNotes.setMaxLines(1);
                        ivJt.setRotation(0);
                        notesCollapsed = true;
                    }
                }
            }
        });
        // Type 0 shows a minus sign and one colour; every other type shows a plus sign and the
        // other colour.
        if (paymentRecord.getType() == 0) {
            tvCashUnit.setText("-");
            tvCashUnit.setTextColor(ContextCompat.getColor(this.context, 2131099903));
            tvCash.setTextColor(ContextCompat.getColor(this.context, 2131099903));
        } else {
            tvCashUnit.setText("+");
            tvCashUnit.setTextColor(ContextCompat.getColor(this.context, 2131099993));
            tvCash.setTextColor(ContextCompat.getColor(this.context, 2131099993));
        }
        // Hidden by default; only modes 3, 6 and 7 can reveal it below.
        ivEdit.setVisibility(View.GONE);
        // Unboxing assumes the options map holds isOver, as PaymentRecordBinder puts it there; a
        // missing key would throw.
        boolean isOver = (boolean) extras.get("isOver");
        boolean showBadge = false;
        boolean carryForward = paymentRecord.isCarryForward();
        // A carry-forward record shows the 结转 badge. Mode 11 below can overwrite the badge text
        // and colour.
        if (carryForward) {
            showBadge = true;
            tvDirectPayment.setText("结转");
            tvDirectPayment.setTextColor(ContextCompat.getColor(this.context, 2131099993));
        }
        // Example: mode 6 on an order that is not over and a record that is not carried forward
        // shows POS刷卡 and the edit button; with isOver true, the edit button stays hidden.
        switch (paymentRecord.getMode()) {
            case 3://现金
                tvCashL.setText("现金");
                ivCash.setImageResource(2131624340);
                if (!carryForward && !isOver) {
                    ivEdit.setVisibility(View.VISIBLE);
                }
                break;
            case 1://微信支付
                tvCashL.setText("微信");
                ivCash.setImageResource(2131624528);
                break;
            case 2://支付宝
                tvCashL.setText("支付宝");
                ivCash.setImageResource(2131624343);
                break;
            // Modes 4, 5, 9 and 10 share the generic 其他 (other) label and icon.
            case 4:
            case 5:
            case 9:
            case 10://其余支付方式
                tvCashL.setText("其他");
                ivCash.setImageResource(2131624378);
                break;
            case 6://POS刷卡
                tvCashL.setText("POS刷卡");
                ivCash.setImageResource(2131624340);
                if (!carryForward && !isOver) {
                    ivEdit.setVisibility(View.VISIBLE);
                }
                break;
            case 7://银行转账
                tvCashL.setText("转账");
                ivCash.setImageResource(2131624340);
                if (!carryForward && !isOver) {
                    ivEdit.setVisibility(View.VISIBLE);
                }
                break;
            // Mode 11 also overwrites the remark on the model object itself with a fixed refund
            // notice and displays that notice.
            case 11://微信直接支付
                tvCashL.setText("微信");
                ivCash.setImageResource(2131624528);
                showBadge = true;
                tvDirectPayment.setText("直付");
                tvDirectPayment.setTextColor(ContextCompat.getColor(this.context, 2131099903));
                paymentRecord.setRemark("直付方式发生退款，请根据退款单信息自行处理");
                tvNotes.setText(paymentRecord.getRemark());
                break;
            default:
                break;
        }
        // isRemark alone decides whether the notes block is shown, whatever the remark text.
        if (paymentRecord.isRemark()) {
            clNotes.setVisibility(View.VISIBLE);
        } else {
            clNotes.setVisibility(View.GONE);
        }
        if (showBadge) {
            tvDirectPayment.setVisibility(View.VISIBLE);
        } else {
            tvDirectPayment.setVisibility(View.GONE);
        }
        // The listener is attached even while the button is hidden; it opens the menu with type 6.
        ivEdit.setOnClickListener(view -> showActionDialog(6));
    }
}
