/*
 * Collects the price and an optional related person for one fee item, then submits them as a
 * surcharge on the stored order. The item comes in the "AdditionalFeeList" extra and fills the
 * name and suggested price, while the order is parsed from the JSON under "orderInfo". Three
 * toggles keep at most one relation selected. btnPayImmediately checks the relation against the
 * name and opens an OptionDialog whose choice passes payment type 1 or 2 to submitPayment. When
 * the presenter reports the order created, SurchargeActivity opens with the marker that routes its
 * back navigation to OrderDetailActivity.
 */
package com.tormedex.manager.activitys.surcharge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.SurchargeDetailActions;
import com.tormedex.manager.contract.SurchargeListView;
import com.tormedex.manager.presenter.OrderPresenter;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.surcharge.AdditionalFeeList;
import com.tormedex.manager.model.surcharge.SurchargeList;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialog2.OptionDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_surcharge_price)
public class SurchargePriceActivity extends BaseActivity implements ToolBarBackListener, OptionDialog.OptionListener,
                                                                    SurchargeListView {
    @BindView
    SimpleToolBar    mSimpleToolBar;
    @BindView
    TextView         tvName;
    @BindView
    EditText         tvMoney;
    @BindView
    TextView         rbSelf;
    @BindView
    TextView         rbChildren;
    @BindView
    TextView         rbParents;
    @BindView
    EditText         etRefundMoney;
    @BindView
    EditText         etNotes;
    @Extra(value = "AdditionalFeeList")
    AdditionalFeeList   additionalFeeList;
    private OptionDialog     paymentDialog;
    private Order            order;
    /**
     * 0 means no related person, and 1, 2 and 3 match rbSelf, rbChildren and rbParents. The three
     * flags mirror it: at most one is true, and relation is 0 exactly when none is.
     */
    private int              relation = 0;
    private boolean          selfChecked;
    private boolean          childrenChecked;
    private boolean          parentsChecked;
    private String           contactName;
    private OrderPresenter   presenter;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        String orderJson = UserPrefs.getString("orderInfo");
        order = new Gson().fromJson(orderJson, Order.class);

        tvName.setText(additionalFeeList.getItemName());
        // This only prefills the editable amount; submitPayment reads whatever text tvMoney holds,
        // so an edited price is what gets sent.
        tvMoney.setText(NumberFormats.formatMinDecimals(Float.valueOf(additionalFeeList.getSuggestPrice())));

        presenter = new OrderPresenter();
        presenter.addView(this);
        setupRelationToggles();
    }


    private void setupRelationToggles() {
        // Tapping an unchecked toggle selects it and unticks the other two; tapping the checked
        // one clears it and sets relation back to 0. Example: rbSelf then rbParents gives relation
        // 1, then 3 with selfChecked false, and tapping rbParents again gives 0.
        rbSelf.setOnClickListener(v -> {
            if (!selfChecked) {
                DrawableUtils.setCompoundDrawable(this, rbSelf, 5, "left", R.drawable.icon_is_select);
                DrawableUtils.setCompoundDrawable(this, rbChildren, 5, "left", R.drawable.icon_not_select);
                DrawableUtils.setCompoundDrawable(this, rbParents, 5, "left", R.drawable.icon_not_select);
                selfChecked = true;
                childrenChecked = false;
                parentsChecked = false;
                relation = 1;
            } else {
                // Only this icon changes, because the other two are already unticked whenever this
                // one is checked.
                DrawableUtils.setCompoundDrawable(this, rbSelf, 5, "left", R.drawable.icon_not_select);
                selfChecked = false;
                relation = 0;
            }
        });
        rbChildren.setOnClickListener(v -> {
            if (!childrenChecked) {
                DrawableUtils.setCompoundDrawable(this, rbChildren, 5, "left", R.drawable.icon_is_select);
                DrawableUtils.setCompoundDrawable(this, rbSelf, 5, "left", R.drawable.icon_not_select);
                DrawableUtils.setCompoundDrawable(this, rbParents, 5, "left", R.drawable.icon_not_select);
                childrenChecked = true;
                selfChecked = false;
                parentsChecked = false;
                relation = 2;
            } else {
                DrawableUtils.setCompoundDrawable(this, rbChildren, 5, "left", R.drawable.icon_not_select);
                childrenChecked = false;
                relation = 0;
            }
        });
        rbParents.setOnClickListener(v -> {
            if (!parentsChecked) {
                DrawableUtils.setCompoundDrawable(this, rbParents, 5, "left", R.drawable.icon_is_select);
                DrawableUtils.setCompoundDrawable(this, rbSelf, 5, "left", R.drawable.icon_not_select);
                DrawableUtils.setCompoundDrawable(this, rbChildren, 5, "left", R.drawable.icon_not_select);
                parentsChecked = true;
                selfChecked = false;
                childrenChecked = false;
                relation = 3;
            } else {
                DrawableUtils.setCompoundDrawable(this, rbParents, 5, "left", R.drawable.icon_not_select);
                parentsChecked = false;
                relation = 0;
            }
        });
    }

    @OnClick
    void btnPayImmediately() {
        // The related person's name is read from etRefundMoney and kept in contactName for
        // submitPayment.
        contactName = etRefundMoney.getText().toString();
        // Together, the two checks need a name and a relation both or neither. A name with
        // relation 0 stops here, a relation with an empty name stops at the next check, and both
        // empty passes with relation 0.
        if (!TextUtils.isEmpty(contactName) && (relation == 0)) {
            showMessage("请选择关联人");
            return;
        }

        if ((relation != 0) && TextUtils.isEmpty(contactName)) {
            showMessage("请输入关联人姓名");
            return;
        }

        // 创建弹窗
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
        // Its onFirstOption and onSecondOption callbacks lead to submitPayment.
        paymentDialog = new OptionDialog(this);
        paymentDialog.initView();
        paymentDialog.setListener(this);
    }

    private void submitPayment(int type) {
        // Name, money and notes are read when an option is chosen; contactName keeps what
        // btnPayImmediately read. The type is 1 for the first option and 2 for the second.
        String name = tvName.getText().toString();
        String money = tvMoney.getText().toString();
        String notes = etNotes.getText().toString();
        presenter.submitPayment(order.getOrderId(),name,contactName,relation,notes,type,money);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void onFirstOption() {
        submitPayment(1);
    }

    @Override
    public void onSecondOption() {
        submitPayment(2);
    }



    @Override
    public void showSurcharges(List<SurchargeList> bean) {
        SurchargeDetailActions.showSurchargeDetails(this, bean);

    }

    @Override
    public void showAdditionalFees(List<AdditionalFeeList> bean) {
        SurchargeDetailActions.loadSurchargeList(this, bean);

    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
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
    public void onCashRefundRemarked() {
        SurchargeDetailActions.deleteSurcharge(this);

    }

    @Override
    public void onPaidInCash() {
        SurchargeDetailActions.refreshSurcharge(this);

    }
    @Override
    public void onSurchargeOrderCreated() {
        SurchargeDetailActions.clearSurcharge(this);
        // The "activityPage" extra makes SurchargeActivity's goBack go to OrderDetailActivity
        // instead of just finishing. This screen is not finished here and stays beneath it.
        startActivity(new Intent(this, SurchargeActivity.class).putExtra("activityPage", "SurchargePriceActivity"));
        // This activity only posts and never registers with EventBus, so onDestroy has nothing to
        // unregister.
        EventBus.getDefault().post(new Object(), "REFRESH_DELINQUENT_BILL_DETAILS");
    }


    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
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
    public void onSurchargeOrderCancelled() {
        SurchargeDetailActions.submitSurcharge(this);

    }

    @Override
    public void onFeeItemSaved() {
        SurchargeDetailActions.loadSurcharge(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null if initView never ran.
        if (presenter != null ) {
            presenter.removeView(this);
        }
    }

}
