/*
 * Lists gift items from GiftPresenter and lets the user take a gift off sale, change its price or
 * put it on sale. A row button stores its row in selectedPosition and opens a ConfirmDialog2 or a
 * GiftPriceDialog. When the dialog reports back, the downGift or upGift call reads the gift id
 * from gifts at that position. showGiftLoading and showGiftEmpty both request the item list again,
 * and showGifts refills the shared gifts list. The toolbar menu opens GiftGivingRecordActivity.
 */
package com.tormedex.manager.activitys.gift;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.gift.GiftItemAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.GiftView;
import com.tormedex.manager.contract.OrderActions;
import com.tormedex.manager.model.gift.GiftItem;
import com.tormedex.manager.model.gift.GiftRecordItem;
import com.tormedex.manager.presenter.GiftPresenter;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;
import com.tormedex.manager.view.gift.GiftPriceDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 护士礼物上架、下架与改价
 */
@ContentView(R.layout.activity_nurse_gift)
public class NurseGiftActivity extends BaseActivity implements ToolBarMenuListener,
        ToolBarBackListener, GiftView, GiftPriceDialog.PriceListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    /**
     * Refilled in place by showGifts, so the adapter and the dialog callbacks all read this one
     * list.
     */
    List<GiftItem> gifts = new ArrayList<>();
    private GiftItemAdapter giftAdapter;
    /**
     * Dialog callbacks read this index later instead of keeping the gift itself, so they act on
     * whatever item sits at that index when they fire.
     */
    private int selectedPosition;
    private GiftPresenter giftPresenter;
    private GiftPriceDialog priceDialog;
    private ConfirmDialog2 confirmDialog;

    private void setupItemClick() {
        giftAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Stored before the switch so every branch, and any dialog callback that runs
                // later, sees this row.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.tvGiftUnderstock:
                        // Closes any confirm dialog still showing, so only one is open at a time.
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        confirmDialog = new ConfirmDialog2(NurseGiftActivity.this,
                                "是否确认下架该礼物？");
                        confirmDialog.initView();
                        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                            @Override
                            public void onCancel() {
                                // The take-down request goes out from onCancel for the gift at
                                // selectedPosition; onConfirm only passes the listener to
                                // DialogListenerBinder.
                                giftPresenter.downGift(gifts.get(selectedPosition).getGiftId());
                            }

                            @Override
                            public void onConfirm() {
                                DialogListenerBinder.bindListener(this);
                            }
                        });
                        break;
                    case R.id.tvGiftPriceChange:
                        // Both price buttons use GiftPriceDialog. The title string chosen here
                        // returns as type in onPriceConfirmed and picks the branch there.
                        showPriceDialog(position, "礼物改价");
                        break;
                    case R.id.tvGiftOnSales:
                        showPriceDialog(position, "上架礼物");
                        break;
                }
            }
        });
    }

    private void showPriceDialog(int position, String type) {
        // Replaces any open price dialog, so at most one is on screen.
        if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
        }
        priceDialog = new GiftPriceDialog(NurseGiftActivity.this,
                gifts.get(position), type);
        priceDialog.buildView();
        priceDialog.setListener(NurseGiftActivity.this);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        startActivity(new Intent(NurseGiftActivity.this, GiftGivingRecordActivity.class));
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        giftAdapter = new GiftItemAdapter(gifts);
        mRecyclerView.setAdapter(giftAdapter);
        setupItemClick();
    }

    @Override
    protected void initData() {
        giftPresenter = new GiftPresenter();
        giftPresenter.attachView(this);
        // The initial list load; its results arrive through showGifts.
        giftPresenter.loadGiftItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that runs before initData has created the presenter.
        if (giftPresenter != null) {
            giftPresenter.detachView(this);
        }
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
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void showGiftLoading() {
        OrderActions.refreshGifts(this);
        // Requests the item list again whenever the presenter reports a loading state.
        giftPresenter.loadGiftItems();
    }

    @Override
    public void showGifts(List<GiftItem> giftItems) {
        OrderActions.loadGiftRecords(this, giftItems);
        gifts.clear();
        gifts.addAll(giftItems);
        giftAdapter.setNewData(gifts);
    }

    @Override
    public void showGiftEmpty() {
        OrderActions.clearGifts(this);
        // An empty state also triggers another request for the item list.
        giftPresenter.loadGiftItems();
    }

    @Override
    public void showGiftRecords(List<GiftRecordItem> giftRecordItems) {
        OrderActions.loadGifts(this, giftRecordItems);
    }

    @Override
    public void onPriceConfirmed(String price, String type) {
        if (type.equals("上架礼物")) {
            // Float.parseFloat turns "12.5" into 12.5f but throws NumberFormatException for text
            // such as "abc". Both titles make the same upGift call, and a type that matches
            // neither does nothing.
            giftPresenter.upGift(gifts.get(selectedPosition).getGiftId(), Float.parseFloat(price));
        } else if (type.equals("礼物改价")) {
            giftPresenter.upGift(gifts.get(selectedPosition).getGiftId(), Float.parseFloat(price));
        }
    }

}
