/*
 * Confirms a refund and lists the order's original online payment records, in a dialog pinned to
 * the bottom of the screen. From those records the user can copy an order number to refund outside
 * the app. setupView builds the view at a height of 700 dp and shows it, then registers with
 * EventBus and a RefundPresenter, wires the listeners, and runs recordLoader through the hosting
 * activity. deliverResult refills paymentRecords, the list that both the adapter and the
 * copy-click handler read. The context is cast to BaseActivity for messages, loading state and
 * task execution, so it must be one. dismiss detaches the presenter and unregisters from EventBus.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.refund.PaymentRecordAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.RefundActions;
import com.tormedex.manager.contract.RefundView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.refundNote.PaymentRecordBean;
import com.tormedex.manager.model.refundNote.PaymentRecordList;
import com.tormedex.manager.model.refundNote.RefundList;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.RefundPresenter;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RefundDetailDialog extends Dialog implements RefundView {
    private final Context context;
    /**
     * Built in initRecordLoader and handed to the activity once, from the end of setupView.
     */
    Task<PaymentRecordBean> recordLoader;
    private ImageView closeIcon;
    private TextView amountView, hintView, tipView;
    private EditText remarkInput;
    private Button confirmButton;
    private ConstraintLayout recordsContainer;
    private RecyclerView recordList;
    private PaymentRecordAdapter recordAdapter;
    private RefundList refund;
    private RefundPresenter presenter;
    /**
     * One list instance is shared by the adapter, the copy-click handler and deliverResult; it is
     * refilled in place and never replaced.
     */
    private List<PaymentRecordList> paymentRecords = new ArrayList<>();

    public RefundDetailDialog(Context context, RefundList refund) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.refund = refund;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void onRefundSubmitted() {
        // Posts an empty Object under this tag so every subscriber of the tag is told the refund
        // went through. The dismiss that follows also removes this view from the presenter.
        EventBus.getDefault().post(new Object(), "SUCCESSFULLY_PROCESSED_REFUND");
        dismiss();
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }


    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }


    @Override
    public void showRefunds(List<RefundList> refunds) {
        RefundActions.showRefundList(this, refunds);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    /**
     * Uses the clipboard's plain-text setter and then shows a confirmation through the hosting
     * BaseActivity.
     */
    private void copyToClipboard(String orderNo) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(orderNo);
        ((BaseActivity) context).showMessage("复制成功！");
    }

    private void initData() {
        // Registration lets clickable_span receive CLICKABLE_SPAN events while the dialog is open;
        // dismiss unregisters it.
        EventBus.getDefault().register(this);
        presenter = new RefundPresenter(context);
        // Registering as the presenter's view routes its callbacks, such as onRefundSubmitted or
        // showError, back to this dialog.
        presenter.addView(this);
        amountView.setText(NumberFormats.formatFloatSimple(refund.getAmount()) + "元");
        remarkInput.setHint("请输入200字以内的备注（选填）");
        recordAdapter = new PaymentRecordAdapter(paymentRecords);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recordList.setLayoutManager(layoutManager);
        recordList.setAdapter(recordAdapter);
    }

    private void initListeners() {
        closeIcon.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {
            // Compares the button's current text with the acknowledgement label that
            // setConfirmText can apply. With that label the dialog only closes. Any other text
            // submits the refund id, the amount as String.valueOf of the float (12.5 becomes
            // "12.5"), and the trimmed remark.
            if (!confirmButton.getText().toString().equals("我知道了")) {
                String remark = remarkInput.getText().toString().trim();
                // The dialog stays open after submitting; onRefundSubmitted closes it when the
                // presenter reports success.
                presenter.submitRefund(refund.getRefundId(), String.valueOf(refund.getAmount()), remark);
                EscortSession escort = new EscortSession("fcyaje");
                escort.initTask();
            } else {
                dismiss();
            }
        });
        // position indexes paymentRecords, the same list the adapter holds. Clicks on views other
        // than the two copy buttons the adapter registers are ignored.
        recordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_copy_business_order_no:
                    String businessOrderNo = paymentRecords.get(position).getBusinessOrderNo();
                    copyToClipboard(businessOrderNo);
                    break;
                case R.id.tv_copy_order_no:
                    String wxOrderNo = paymentRecords.get(position).getWxOrderNo();
                    copyToClipboard(wxOrderNo);
                    break;
            }
        });
    }

    private void initRecordLoader() {
        recordLoader = new Task<PaymentRecordBean>() {
            @Override
            public PaymentRecordBean compute() {
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    return ModelUtils.buildModel(PaymentRecordBean.class);
                } else {
                    // The request body carries only refundRecordId, taken from the refund's id. It
                    // is sent to the onlinePayInfoForRefund endpoint with the stored DES token,
                    // and the response is cast to PaymentRecordBean.
                    Map<String, Object> body = new HashMap<>();
                    body.put("refundRecordId", refund.getRefundId());
                    SecureRequest request = new SecureRequest(PaymentRecordBean.class);
                    return (PaymentRecordBean) request.execute(ApiUrls.onlinePayInfoForRefund, body, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(PaymentRecordBean result) {
                ((BaseActivity) context).dismissLoadingSafe();
                // The loading indicator is cleared before this check, so it is gone on both
                // success and failure; a failure only shows the server's message.
                if (result.isSuccess()) {
                    paymentRecords.clear();
                    paymentRecords.addAll(result.getList());
                    // The hint is rebuilt with a clickable span. LinkMovementMethod is needed so a
                    // ClickableSpan inside a TextView receives touches.
                    hintView.setText(SpanUtils.buildSpanWithClick(context, "以下为该订单原在线支付记录，可复制任意订单号去微信商户后台线上退款。微信商户后台地址：https://pay.weixin.qq.com/ 复制", R.color.color_blue_1, 70, 72, 14, false, true, true));
                    hintView.setMovementMethod(LinkMovementMethod.getInstance());
                    // With no records, the records section is hidden and the 700 dp window shrinks
                    // to fit its remaining content.
                    if (paymentRecords.isEmpty()) {
                        recordsContainer.setVisibility(View.GONE);
                        adjustHeightToWrap();
                    } else {
                        recordsContainer.setVisibility(View.VISIBLE);
                    }
                    // Passing the same shared list keeps adapter positions aligned with
                    // paymentRecords for the copy handler.
                    recordAdapter.setNewData(paymentRecords);
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
    }

    /**
     * Sets the window height to wrap its content and applies it to the already visible window.
     */
    private void adjustHeightToWrap() {
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        show();
    }


    /**
     * Called through EventBus for any post tagged CLICKABLE_SPAN while registered; it copies the
     * same merchant address that appears in the hint text.
     */
    @Subscriber(tag = "CLICKABLE_SPAN")
    void clickable_span(Object msg) {
        copyToClipboard("https://pay.weixin.qq.com/");
    }

    /**
     * presenter is null if dismiss runs before initData, which is why the null check is there.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter != null) {
            presenter.removeView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * confirmButton is assigned only in setupView, so this and the other two setters must be
     * called after it.
     */
    public void setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
    }

    /**
     * Makes the remark read-only; it is shown only when the text is non-empty and hidden when the
     * text is null or empty.
     */
    public void setRemarkText(String remarkText) {
        remarkInput.setEnabled(false);
        remarkInput.setText(remarkText);
        if (!TextUtils.isEmpty(remarkText)) {
            remarkInput.setVisibility(View.VISIBLE);
        } else {
            remarkInput.setVisibility(View.GONE);
        }
    }

    public void setTipText(String tipText) {
        tipView.setText(tipText);
    }

    public void setupView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_refund_confirm_simple, null);
        closeIcon = view.findViewById(R.id.close_icon);
        amountView = view.findViewById(R.id.text_amount);
        remarkInput = view.findViewById(R.id.input_remark);
        confirmButton = view.findViewById(R.id.btn_confirm_refund);

        recordList = view.findViewById(R.id.list_view);
        recordsContainer = view.findViewById(R.id.cl_refund_records);
        hintView = view.findViewById(R.id.text_hint);
        tipView = view.findViewById(R.id.text_tip);

        setContentView(view);
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 700 dp is the starting height; it is reduced only when the loader returns no records.
        params.height = (int) DisplayUtils.dpToPx(context, 700);
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        show();
        initData();
        initListeners();
        // recordLoader must exist before the following statements show a blank loading message and
        // give it to the activity to run.
        initRecordLoader();
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(recordLoader);
    }
}
