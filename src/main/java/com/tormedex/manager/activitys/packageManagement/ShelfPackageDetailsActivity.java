/*
 * Shows one package's cover image, title, description, price range, item list and HTML
 * introduction. initData builds detailsLoader and initView runs it, so initData must assign the
 * task before initView executes it. The task's compute call sends setMealCId to the setmeal info
 * endpoint, adding hospitalId only when pageType is "ShelfPackageActivity". deliverResult then
 * fills whichever bound views are present. The activity registers with EventBus in initView and
 * unregisters in onDestroy; while registered, a REFRESH_STANDARD_PACKAGE_DETAILS event reruns the
 * same loader. The toolbar menu forwards the received package to AddStandardPlanActivity.
 */
package com.tormedex.manager.activitys.packageManagement;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;
import com.zzhoujay.richtext.RichText;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.bumptech.glide.Glide;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.packages.PackageDetailsAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.PackageDetailsBean;
import com.tormedex.manager.model.nursr.order.PackageDetailsItem;
import com.tormedex.manager.model.packageManagement.StandardPackageList;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 套餐详情
 */
@ContentView(2131493188)
public class ShelfPackageDetailsActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {

    /**
     * Forwarded unchanged by MenuClick; whether it is null also decides if the toolbar's more
     * button is shown.
     */
    @app.ui.inject.annotation.Extra("standardPackageList")
    StandardPackageList standardPackageList;

    /**
     * 加载套餐详情
     */
    Task<PackageDetailsBean> detailsLoader;
    @app.ui.inject.annotation.Extra("setMealCId")
    String setMealCId;
    /**
     * Sent only when pageType is "ShelfPackageActivity"; the other page type posts setMealCId
     * alone.
     */
    @app.ui.inject.annotation.Extra("hospitalId")
    String hospitalId;
    /**
     * Read with equals in both initView and compute, so the extra must be present. A value other
     * than the two handled ones leaves clPrice at its layout default and sends an empty parameter
     * map.
     */
    @app.ui.inject.annotation.Extra("pageType")
    String pageType;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView tv_package_title;
    @BindView
    ConstraintLayout clPrice;
    @BindView
    TextView tv_price_day;
    @BindView
    TextView tv_description;
    @BindView
    ImageView iv_package_bg;
    @BindView
    TextView tv_html;

    /**
     * Replaced wholesale by the server list on each successful load, not merged.
     */
    private List<PackageDetailsItem> packageItems = new ArrayList<>();
    private PackageDetailsAdapter adapter;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        Intent intent = new Intent(ShelfPackageDetailsActivity.this, AddStandardPlanActivity.class);
        intent.putExtra("standardPackageList", standardPackageList);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        // Registration is needed for the @Subscriber refresh method and is undone in onDestroy.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        // The menu button only leads anywhere when there is a package to pass to
        // AddStandardPlanActivity.
        mSimpleToolBar.getMoreView().setVisibility(standardPackageList != null ? View.VISIBLE:View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PackageDetailsAdapter(2131493730);
        mRecyclerView.setAdapter(adapter);

        // The price row is shown only for the shelf view and hidden for the management view.
        if (pageType.equals("ShelfPackageActivity")) {
            clPrice.setVisibility(View.VISIBLE);
        }else if (pageType.equals("PackageManagementActivity")){
            clPrice.setVisibility(View.GONE);
        }

        // The loading message opened here is closed by dismissLoadingSafe in deliverResult,
        // whatever the result.
        showLoadingMessage("");
        executeTasks(detailsLoader);
    }

    @Override
    protected void initData() {
        detailsLoader = new Task<PackageDetailsBean>() {
            @Override
            public PackageDetailsBean compute() {
                PackageDetailsBean result;
                // Builds a model locally only when the base address is blank; otherwise it sends a
                // signed request carrying the user's DES token.
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    result = ModelUtils.buildModel(PackageDetailsBean.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    if (pageType.equals("ShelfPackageActivity")) {
                        map.put("setMealCId", setMealCId);
                        map.put("hospitalId", hospitalId);
                    }else if (pageType.equals("PackageManagementActivity")){
                        map.put("setMealCId", setMealCId);
                    }

                    SecureRequest<PackageDetailsBean> request = new SecureRequest<>(PackageDetailsBean.class);
                    result = request.execute("http://service.example/api/escort/setmeal/info", map, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(PackageDetailsBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Each bound view is null-checked before use, so a layout without one of them
                    // still gets the rest filled.
                    if (iv_package_bg != null) {
                        Glide.with(ShelfPackageDetailsActivity.this).load(result.getSetMealCover()).into(iv_package_bg);
                    }
                    if (tv_price_day != null) {
                        float specialPrice = result.getSpecialPrice();
                        float turnPrice = result.getTurnPrice();
                        // 低价在前，高价在后
                        if (specialPrice > turnPrice) {
                            // Swaps the two prices so the smaller prints first; for example,
                            // specialPrice 300 and turnPrice 200 end up as 200 and 300.
                            float lowPrice = turnPrice;
                            turnPrice = specialPrice;
                            specialPrice = lowPrice;
                        }
                        // With 7 days the text reads "<low>-<high>/7天". With 1 day or fewer, the
                        // day count is dropped and it reads "<low>-<high>/天".
                        if (result.getSetMealDays() > 1) {
                            tv_price_day.setText(NumberFormats.formatFloatSimple(specialPrice)+"-"+NumberFormats.formatFloatSimple(turnPrice) + "/" + result.getSetMealDays() + "天");
                        } else {
                            tv_price_day.setText(NumberFormats.formatFloatSimple(specialPrice)+"-"+NumberFormats.formatFloatSimple(turnPrice) + "/天");
                        }
                    }
                    if (tv_package_title != null) {
                        tv_package_title.setText(result.getSetMealTitle());
                    }
                    if (tv_description != null) {
                        tv_description.setText(result.getSetMealDescription());
                    }
                    packageItems = result.getList();
                    // The adapter gets the new list through setNewData, which replaces its
                    // previous rows.
                    adapter.setNewData(packageItems);
                    if (tv_html != null) {
                        RichText.fromHtml(result.getIntroduces()).into(tv_html);
                    }
                } else {
                    // On failure the views keep their previous content and only the server message
                    // is shown.
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "REFRESH_STANDARD_PACKAGE_DETAILS")
    void refresh_standard_package_details(Object data) {
        showLoadingMessage("");
        executeTasks(detailsLoader);
    }

}
