/*
 * Shows a page of price menus and of the user's display-screen purchase records, with buttons on
 * each record that open renew, modify, access-code and cancellation dialogs. A
 * DisplayScreenPresenter created in initData loads both lists and calls back into the
 * DisplayScreenView methods, which copy the results into the lists the adapters were built on and
 * redraw them. screenNum and ratio from the last record load are kept for the renew dialog, and
 * clickedPosition remembers which row a returned access code belongs to. The activity registers
 * with EventBus in initView and unregisters in onDestroy, and a tagged event triggers a record
 * reload.
 */
package com.tormedex.manager.activitys.displayScreen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.display.PriceMenuAdapter;
import com.tormedex.manager.adapter.display.PurchaseRecordAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.displayscreen.DisplayScreenPresenter;
import com.tormedex.manager.displayscreen.DisplayScreenView;
import com.tormedex.manager.displayscreen.DisplayScreenViewHelper;
import com.tormedex.manager.model.displayScreen.DisplayPurchaseRecordItem;
import com.tormedex.manager.model.displayScreen.NewAccessCodeBean;
import com.tormedex.manager.model.displayScreen.TemplateItem;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;
import com.tormedex.manager.view.g3.purchase.PayDialog;
import com.tormedex.manager.view.g3.purchase.PurchaseServiceDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_display_screen)
public class DisplayScreenActivity extends BaseActivity implements DisplayScreenView, ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    RecyclerView mCheckRecycler;

    @BindView
    RecyclerView mRecyclerView;

    private PriceMenuAdapter priceMenuAdapter;
    private PurchaseRecordAdapter purchaseRecordAdapter;

    private DisplayScreenPresenter presenter;

    /**
     * Package-private list shared with purchaseRecordAdapter; it is refilled in place on each
     * load, so the adapter and the click handlers index the same rows.
     */
    List<DisplayPurchaseRecordItem> purchaseRecords = new ArrayList<>();
    private List<PriceMenuList> priceMenus = new ArrayList<>();
    /**
     * Screen count and ratio from the latest showPurchaseRecords call, passed unchanged to
     * PayDialog; they stay 0 until the first record load, but the renew button only exists on rows
     * that such a load produced.
     */
    private int screenNum;
    private float ratio;
    private PurchaseServiceDialog purchaseDialog;
    private PayDialog payDialog;
    private ConfirmDialog2 confirmDialog;
    /**
     * Row index of the last child click in the record list, read later by showNewAccessCode to
     * pick the row that receives the returned code.
     */
    private int clickedPosition;

    @Override
    protected void initView() {

        // Registration is needed for the tagged @Subscriber method below and is balanced by
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setBackListener(this);

        mCheckRecycler.setLayoutManager(new LinearLayoutManager(this));
        priceMenuAdapter = new PriceMenuAdapter(priceMenus);
        mCheckRecycler.setAdapter(priceMenuAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        purchaseRecordAdapter = new PurchaseRecordAdapter(purchaseRecords);
        mRecyclerView.setAdapter(purchaseRecordAdapter);

        initClickListeners();
    }

    private void initClickListeners() {
        priceMenuAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // There is one field per dialog kind: a dialog still showing is dismissed before the
            // field is overwritten, so an earlier instance is never left on screen without a
            // reference.
            if (purchaseDialog != null && purchaseDialog.isShowing()) {
                purchaseDialog.dismiss();
            }

            // Purchase from a price menu passes the tapped menu's amount and month with a null
            // record, which is how this call differs from the modify case below.
            purchaseDialog = new PurchaseServiceDialog(DisplayScreenActivity.this,
                    "购买服务",
                    priceMenus.get(position).getAmount(),
                    priceMenus.get(position).getMonth(),
                    null);

            purchaseDialog.showDialog();
        });

        purchaseRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Stored for every child view clicked, so a reply to an earlier access-code
                // request is applied to whichever row was clicked last.
                clickedPosition = position;

                switch (view.getId()) {
                    case R.id.tv_renew_button:

                        if (payDialog != null && payDialog.isShowing()) {
                            payDialog.dismiss();
                        }

                        // Renew dialog for this row's screen id, fed with the screenNum and ratio
                        // kept from the latest record load.
                        payDialog = new PayDialog(DisplayScreenActivity.this, ratio, screenNum, purchaseRecords.get(position).getScreenId());
                        payDialog.buildView();

                        break;

                    case R.id.tv_buy_experience_button:
                        if (purchaseDialog != null && purchaseDialog.isShowing()) {
                            purchaseDialog.dismiss();
                        }

                        // Modify case: amount and month are zeroed and the clicked record itself
                        // is passed instead.
                        purchaseDialog = new PurchaseServiceDialog(DisplayScreenActivity.this,
                                "修改",
                                0.0F,
                                0,
                                purchaseRecords.get(position));

                        purchaseDialog.showDialog();

                        break;

                    case R.id.tv_buy_button:
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }

                        confirmDialog = new ConfirmDialog2(
                                DisplayScreenActivity.this,
                                "是否重新获取访问码？");
                        confirmDialog.initView();

                        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                            @Override
                            public void onCancel() {
                                // Requests a new access code for this row's screen; the reply is
                                // handled in showNewAccessCode using clickedPosition.
                                presenter.loadAccessCode(purchaseRecords.get(position).getScreenId());
                            }

                            @Override
                            public void onConfirm() {
                                DialogListenerBinder.bindListener(this);
                            }
                        });

                        break;

                    case R.id.tv_delete:
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }

                        confirmDialog = new ConfirmDialog2(
                                DisplayScreenActivity.this,
                                "是否确定注销？");
                        confirmDialog.initView();

                        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                            @Override
                            public void onCancel() {
                                presenter.cancelScreen(purchaseRecords.get(position).getScreenId());
                            }

                            @Override
                            public void onConfirm() {
                                DialogListenerBinder.bindListener(this);
                            }
                        });

                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

        // The presenter gets the activity both as constructor argument and as its view; clearView
        // in onDestroy detaches it again.
        presenter = new DisplayScreenPresenter(this);
        presenter.setView(this);

        presenter.loadPriceMenu();
        presenter.loadPurchaseRecords();
    }

    @Override
    public void showPriceMenu(List<PriceMenuList> priceMenuBeanList) {
        DisplayScreenViewHelper.showPriceMenu(this, priceMenuBeanList);

        // Clearing and refilling keeps the same list object the adapter was built with, so the
        // adapter and priceMenus.get(position) in the click handler stay in step.
        priceMenus.clear();
        priceMenus.addAll(priceMenuBeanList);
        priceMenuAdapter.setNewData(priceMenus);
    }

    @Override
    public void showPurchaseRecords(List<DisplayPurchaseRecordItem> purchaseRecordItemList, int screenNum, float ratio) {

        DisplayScreenViewHelper.showPurchaseRecords(this, purchaseRecordItemList, screenNum, ratio);

        // Cached for the renew dialog opened from a record row.
        this.screenNum = screenNum;
        this.ratio = ratio;

        purchaseRecords.clear();
        purchaseRecords.addAll(purchaseRecordItemList);
        purchaseRecordAdapter.setNewData(purchaseRecords);
    }

    @Subscriber(tag = "REFRESH_DATA_DISPLAY_INFORMATION")
    void refresh_data_display_information(Object o) {
        // Any EventBus post with this tag reloads the record list through the presenter; the
        // payload object is ignored.
        presenter.loadPurchaseRecords();
    }

    @Override
    public void showTemplates(List<TemplateItem> templates) {
        DisplayScreenViewHelper.showTemplates(this, templates);
    }

    @Override
    public void onScreenCancelled() {
        DisplayScreenViewHelper.onScreenCancelled(this);

        // After a screen is cancelled, the whole record list is reloaded rather than one row
        // being edited locally.
        presenter.loadPurchaseRecords();
    }

    @Override
    public void showNewAccessCode(NewAccessCodeBean newAccessCodeBean) {
        DisplayScreenViewHelper.showNewAccessCode(this, newAccessCodeBean);

        // Only the visit code of the row at clickedPosition is patched locally before the adapter
        // is handed the same list to redraw; after clicking row 2, for example, row 2 shows the
        // new code without a full reload.
        String accessCode = newAccessCodeBean.getVisitCode();
        purchaseRecords.get(clickedPosition).setVisitCode(accessCode);
        purchaseRecordAdapter.setNewData(purchaseRecords);
    }

    @Override
    public void showUpdateResult(boolean success, String title, String content) {
        DisplayScreenViewHelper.showUpdateOrPurchaseResult(this, success, title, content);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.showLoading(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.showEmpty(this);
    }

    @Override
    public void showError(String error) {
        BaseViewHelper.showError(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // presenter is only assigned in initData, so the guard skips clearView when it was never
        // set.
        if (presenter != null) {
            presenter.clearView(this);
        }
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

}
