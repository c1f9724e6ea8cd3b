/*
 * Bottom sheet for refunding a surcharge. It shows the item name and amount from the SurchargeList
 * passed in, takes a refund amount and an optional remark, and sends them through an
 * OrderPresenter. It acts as a SurchargeListView so the presenter can call back.
 * onSurchargeRefunded closes the dialog and posts two EventBus refresh tags; the other callbacks
 * only forward to SurchargeDetailActions and BaseViewHelper. The presenter is attached on each
 * confirm click and detached in dismiss, and initView must be called to show the dialog.
 */
package com.tormedex.manager.view.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.SurchargeDetailActions;
import com.tormedex.manager.contract.SurchargeListView;
import com.tormedex.manager.presenter.OrderPresenter;
import com.tormedex.manager.model.surcharge.AdditionalFeeList;
import com.tormedex.manager.model.surcharge.SurchargeList;

import java.util.List;

import org.simple.eventbus.EventBus;

public class RefundDialog extends Dialog implements SurchargeListView {

    private ImageView closeIcon;
    private TextView titleView;
    private TextView amountView;
    private EditText refundEdit;
    private EditText remarkEdit;
    private Button confirmButton;

    /**
     * Null until the first confirm click; dismiss checks for that before detaching.
     */
    private OrderPresenter presenter;

    private final Context context;
    /**
     * Must be non-null: fillData reads its name and amount, and the confirm click reads its extra
     * id.
     */
    private SurchargeList surcharge;


    public RefundDialog(Context context,SurchargeList surcharge) {
        super(context, R.style.DialogTrans);
        this.context = context;
        this.surcharge = surcharge;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void bindListeners(){
        closeIcon.setOnClickListener(v -> dismiss());

        confirmButton.setOnClickListener(v -> {
            String refundAmount = refundEdit.getText().toString().trim();
            // Only emptiness is checked here; the trimmed text goes to the presenter as typed.
            if (TextUtils.isEmpty(refundAmount)){
                ((BaseActivity)context).showMessage("请输入退款金额");
                return;
            }

            // A new presenter is created and attached on every click, and the field keeps only the
            // latest one, which dismiss later detaches.
            presenter = new OrderPresenter();
            presenter.addView(this);

            // The dialog stays open while the request runs; it closes in onSurchargeRefunded.
            presenter.submitRefund(context,surcharge.getExtraId(),refundAmount,remarkEdit.getText().toString().trim());

        });
    }

    private void fillData(){
        titleView.setText(surcharge.getItemName());
        amountView.setText(NumberFormats.formatMinDecimals(surcharge.getAmount()));
    }

    @Override
    public void onSurchargeOrderCancelled() {
        SurchargeDetailActions.submitSurcharge(this);
    }

    @Override
    public void onFeeItemSaved() {
        SurchargeDetailActions.loadSurcharge(this);
    }

    @Override
    public void onSurchargeRefunded() {
        // Forwards like the other callbacks, then closes the dialog and posts a refresh on both
        // tags.
        SurchargeDetailActions.resetSurcharge(this);

        dismiss();

        // Each post carries an empty Object, so the tag is the only data sent.
        EventBus.getDefault().post(new Object(),"ALL_REFRESH_SURCHARGE_LIST");
        EventBus.getDefault().post(new Object(),"REFRESH_SURCHARGE_LIST");
    }

    @Override
    public void onFeeItemDeleted() {
        SurchargeDetailActions.saveSurcharge(this);
    }

    /**
     * Closes the window first, then detaches the presenter from this view.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter != null){
            presenter.removeView(this);
        }

    }

    @Override
    public void onCashRefundRemarked() {
        SurchargeDetailActions.deleteSurcharge(this);
    }

    @Override
    public void onSurchargeOrderCreated() {
        SurchargeDetailActions.clearSurcharge(this);
    }

    /**
     * From here down, the SurchargeListView methods only delegate to BaseViewHelper or
     * SurchargeDetailActions, passing this dialog.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this,msg);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showAdditionalFees(List<AdditionalFeeList> fees) {
        SurchargeDetailActions.loadSurchargeList(this,fees);
    }

    @Override
    public void onPaidInCash() {
        SurchargeDetailActions.refreshSurcharge(this);
    }

    @Override
    public void showSurcharges(List<SurchargeList> surcharges) {
        SurchargeDetailActions.showSurchargeDetails(this,surcharges);
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_refund_layout, null);
        titleView = view.findViewById(R.id.title_view);
        closeIcon = view.findViewById(R.id.close_icon);
        amountView = view.findViewById(R.id.amount_view);
        refundEdit = view.findViewById(R.id.refund_edit);
        remarkEdit = view.findViewById(R.id.remark_edit);
        confirmButton = view.findViewById(R.id.confirm_button);
        setContentView(view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        show();

        fillData();

        bindListeners();

        emptyHook();
    }

    private void emptyHook() {
    }
}
