/*
 * Shows a care package's cover image, price per day, title, description, item list and rich-text
 * introduction. initView wires the toolbar and a vertical RecyclerView that uses
 * PackageDetailsAdapter. initData fetches the presenter from ServiceRegistry, attaches this
 * activity as its view and asks it to load the package named by the "orderCid" extra. The
 * presenter answers through showPackageDetails with the data, or through showError with a message.
 */
package com.tormedex.manager.activitys.nurs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.sysinfo.NumberFormats;

import com.zzhoujay.richtext.RichText;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.nurse.PackageDetailsAdapter;
import com.tormedex.manager.contract.PackageDetailView;
import com.tormedex.manager.model.nursr.order.PackageDetailsBean;
import com.tormedex.manager.model.nursr.order.PackageDetailsItem;
import com.tormedex.manager.presenter.promoter.DetailView;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_nurs_package_details)
public class PackageDetailsActivity extends BaseActivity implements ToolBarBackListener, PackageDetailView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView tv_html;                          //详情
    @BindView
    TextView tv_price_day;                       //单价/天
    @BindView
    TextView tv_package_title;
    @BindView
    TextView tv_description;
    @BindView
    ImageView iv_package_bg;
    /**
     * Key of the intent extra that names the package; it is passed unchanged to
     * loadPackageDetails.
     */
    @Extra("orderCid")
    String orderCid;

    private DetailView presenter;
    /**
     * Replaced, not filled, by showPackageDetails with the list held in the loaded bean.
     */
    private List<PackageDetailsItem> items = new ArrayList<>();
    private PackageDetailsAdapter itemAdapter;


    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        // Only the back listener is set, so the toolbar's menu action has no handler on this
        // screen.
        mSimpleToolBar.setBackListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemAdapter = new PackageDetailsAdapter(R.layout.adapter_package_details);
        mRecyclerView.setAdapter(itemAdapter);
    }

    @Override
    protected void initData() {
        presenter = ServiceRegistry.getInstance().getPackageDetailsPresenter();
        presenter.attach(this);
        if (presenter != null) {
            presenter.loadPackageDetails(orderCid);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        showLoadingDialog();
    }

    @Override
    public void showError(String message) {
        // Closes the loading dialog before the message is shown, so the message is not hidden
        // behind it.
        dismissLoadingSafe();
        showMessage(message);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onFailure(this);
        }

        RichText.initCacheDir(this);
    }

    @Override
    public void showPackageDetails(PackageDetailsBean itemsBean) {
        dismissLoadingSafe();
        // Each view is null-checked before use, so a view that failed to bind is skipped instead
        // of stopping the rest of the update.
        if (iv_package_bg != null) {
            Glide.with(this).load(itemsBean.getSetMealCover()).into(iv_package_bg);
        }
        if (tv_price_day != null) {
            // The price is formatted, then joined with the day count: if formatFloatSimple returns
            // 199 and the package lasts 7 days, the label reads 199元/7天.
            tv_price_day.setText(NumberFormats.formatFloatSimple(itemsBean.getSetMealPrice()) + "元" + "/" + itemsBean.getSetMealDays() + "天");
        }
        if (tv_package_title != null) {
            tv_package_title.setText(itemsBean.getSetMealTitle());
        }
        if (tv_description != null) {
            tv_description.setText(itemsBean.getSetMealDescription());
        }
        items = itemsBean.getList();
        // The adapter receives the bean's own list object, which is also kept in items.
        itemAdapter.setNewData(items);
        if (tv_html != null)
            RichText.from(itemsBean.getIntroduces()).into(tv_html);
    }
}
