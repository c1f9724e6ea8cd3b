/*
 * Bottom sheet for adding a surcharge fee item or editing one. With a non-null AdditionalFeeList
 * it prefills the name and suggested price and keeps the item id; otherwise it starts blank with
 * an empty id. initView inflates and shows the dialog, runs initData, which also creates and
 * attaches the OrderPresenter, and only then binds the buttons, so a confirm click always has a
 * presenter. Confirm sends the name, item id and price to saveFeeItem. onFeeItemSaved posts a
 * refresh tag on EventBus and dismisses, which detaches the presenter; the other SurchargeListView
 * callbacks only forward to helper classes.
 */
package com.tormedex.manager.view.dialog2;

import android.app.Activity;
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
import app.sysinfo.ScreenUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.SurchargeDetailActions;
import com.tormedex.manager.contract.SurchargeListView;
import com.tormedex.manager.presenter.OrderPresenter;
import com.tormedex.manager.model.surcharge.AdditionalFeeList;
import com.tormedex.manager.model.surcharge.SurchargeList;
import com.tormedex.manager.utils.EscortSession;

import java.util.List;

import org.simple.eventbus.EventBus;

public class SurchargeItemDialog extends Dialog implements SurchargeListView {

    private EditText nameEdit;
    private EditText priceEdit;
    private Button confirmButton;
    private ImageView closeIcon;
    private TextView titleView;

    /**
     * Stays empty unless initData copies an id from feeItem; saveFeeItem receives it as is.
     */
    private String itemId = "";
    /**
     * Read from the price field on each confirm click and passed on as typed.
     */
    private String price = "";
    private AdditionalFeeList feeItem;

    private OrderPresenter presenter;

    private final Context context;

    public SurchargeItemDialog(Context context,AdditionalFeeList feeItem) {
        super(context,R.style.DialogTrans);
        this.context = context;
        this.feeItem = feeItem;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void bindListeners(){

        closeIcon.setOnClickListener(v -> dismiss());

        confirmButton.setOnClickListener(v -> {
            // The name and price are taken untrimmed, and only the name must be non-empty.
            String name = nameEdit.getText().toString();
            price = priceEdit.getText().toString();
            if (TextUtils.isEmpty(name)){
                ((BaseActivity)context).showMessage("请输入名称");
                return;
            }
            // The dialog stays open after the request. It is closed from onFeeItemSaved once
            // the presenter reports back.
            presenter.saveFeeItem(context,name,itemId,price);
            // an empty item id means a new item, otherwise an existing one is edited
            if (TextUtils.isEmpty(itemId)){
                new EscortSession("0fvvqy").initTask();
            }else {
                new EscortSession("rqwzng").initTask();
            }
        });
    }

    private void initData(){
        // The keyboard is requested before the fields are filled; context must be an Activity here
        // and a BaseActivity for messages.
        ScreenUtils.showKeyboard(nameEdit,(Activity)context);

        if (feeItem != null){
            itemId = feeItem.getItemId();
            titleView.setText("修改收费项目");
            nameEdit.setText(feeItem.getItemName());
            // Puts the cursor after the prefilled name, e.g. at index 4 for a 4-character name.
            nameEdit.setSelection(nameEdit.getText().length());
            priceEdit.setText(NumberFormats.formatMinDecimals(feeItem.getSuggestPrice()));
        }

        // Creating the presenter here, before bindListeners runs, is what lets the confirm handler
        // call it without a null check.
        presenter = new OrderPresenter();
        presenter.addView(this);
    }

    @Override
    public void onSurchargeOrderCancelled() {
        SurchargeDetailActions.submitSurcharge(this);
    }

    @Override
    public void onFeeItemSaved() {
        SurchargeDetailActions.loadSurcharge(this);
        // The payload is an empty Object, so the tag is the only data sent.
        EventBus.getDefault().post(new Object(),"REFRESH_SURCHARGE_ITEM_LIST");
        // dismiss also detaches the presenter from this view.
        dismiss();
    }

    @Override
    public void onSurchargeRefunded() {
        SurchargeDetailActions.resetSurcharge(this);
    }

    @Override
    public void onFeeItemDeleted() {
        SurchargeDetailActions.saveSurcharge(this);
    }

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
     * SurchargeDetailActions with this dialog.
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
    public void showSurcharges(List<SurchargeList> surcharge) {
        SurchargeDetailActions.showSurchargeDetails(this,surcharge);
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_surcharge_item_add_layout, null);
        nameEdit = view.findViewById(R.id.name_edit);
        closeIcon = view.findViewById(R.id.close_icon);
        priceEdit = view.findViewById(R.id.price_edit);
        confirmButton = view.findViewById(R.id.confirm_button);
        titleView = view.findViewById(R.id.title_view);
        setContentView(view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        // show runs before initData, so the keyboard request and the prefill happen on a visible
        // dialog.
        show();

        initData();

        bindListeners();

        emptyHook();
    }

    private void emptyHook() {
    }


}
