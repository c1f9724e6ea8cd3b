/*
 * Shows one standard package, fetched by its mealId extra, with title, description, a cover image
 * and an introduction image loaded through Glide. initData builds detailLoader and initView runs
 * it; a REFRESH_STANDARD_PACKAGE_DETAILS event runs it again. The toolbar menu opens
 * AddModifyPackageActivity with the loaded package, and the menu is hidden when activityPage is
 * RealTimeOrderDetailActivity.
 */
package com.tormedex.manager.activitys.instantService;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.task.Task;
import app.sysinfo.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.instantService.StandardList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 套餐详情（标准）
 */
@ContentView(R.layout.activity_package_details)
public class PackageDetailsActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {
    @BindView
    ImageView     tv_html;
    @BindView
    TextView      tv_price_day;
    @BindView
    TextView      tv_package_title;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView      tv_description;
    @BindView
    ImageView     iv_package_bg;
    @Extra("mealId")
    String        mealId;

    // 获取详情的接口
    Task<StandardList> detailLoader;
    private Activity       activity;
    /**
     * Null until the first successful load; MenuClick passes it as the standardList extra, so a
     * tap before then sends null.
     */
    private StandardList   currentPackage;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        startActivity(new Intent(activity,AddModifyPackageActivity.class).putExtra("standardList",currentPackage));
        new EscortSession("1i5zck").initTask();

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        activity = this;
        mSimpleToolBar.setListeners(this, this);
        showLoadingMessage("");
        // detailLoader must already exist from initData before it runs here; activityPage defaults
        // to "", so the menu shows unless the extra names the order detail screen.
        executeTasks(detailLoader);
        if (activityPage.equals("RealTimeOrderDetailActivity")){
            mSimpleToolBar.getMoreView().setVisibility(View.GONE);
        } else {
            mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
        }
    }

    // 从订单界面过来之后，隐藏右侧菜单
    @Extra("activityPage")
    String activityPage = "";
    @Override
    protected void initData() {
        detailLoader = new Task<StandardList>() {
            @Override
            public StandardList compute() {
                StandardList standard;
                if (StringUtils.isNullOrBlank("https://api.example")) {
                    standard = ModelUtils.buildModel(StandardList.class);
                } else {
                    Map<String, Object> parameters = new HashMap<String, Object>();
                    // mealId is the only request parameter.
                    parameters.put("mealId",mealId);
                    String URL = "https://api.example/api/immediately/service/get/setmeal/info";
                    standard = new SecureRequest<>(StandardList.class).execute(URL, parameters, UserPrefs.getDesToken());
                }
                return standard;
            }

            @Override
            public void deliverResult(StandardList result) {
                // Dismissing comes first, so the loading message closes on both success and
                // failure.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    currentPackage = result;
                    // The result is stamped with the mealId from the extra, so the object handed
                    // to the edit screen carries the id this screen requested.
                    currentPackage.setMealId(mealId);
                    tv_package_title.setText(result.getMealName());
                    tv_description.setText(result.getMealDes());
                    RequestOptions requestOptions = new RequestOptions();
                    // Both images share the launcher-icon placeholder while they load; the
                    // introduction is an image URL loaded into tv_html, which is an ImageView.
                    requestOptions.placeholder(R.mipmap.ic_launcher);
                    Glide.with(activity).load(result.getCover()).apply(requestOptions).into(iv_package_bg);
                    Glide.with(activity).load(result.getIntroduceUrl()).apply(requestOptions).into(tv_html);

                }else {
                    // On failure the views keep whatever they showed before and only the server
                    // message appears.
                    showMessage(result.getMessage());
                }
            }

        };

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    //　重新刷新界面
    @Subscriber(tag = "REFRESH_STANDARD_PACKAGE_DETAILS")
    void refresh_standard_package_details(Object object){
        // Rerunning the loader refreshes every field and replaces currentPackage whenever this tag
        // is posted.
        showLoadingMessage("");
        executeTasks(detailLoader);
    }




}
