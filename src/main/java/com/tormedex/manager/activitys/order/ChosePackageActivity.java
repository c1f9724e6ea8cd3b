/*
 * Lets the user pick a meal package for one hospital: a RecyclerView lists package types, and a
 * ListView lists the packages of the selected type. On start, the type list is fetched for
 * hospitalId. Its result gets an extra first entry with an empty id, marked checked, and then
 * triggers a package fetch. Tapping a type leaves only that type checked, stores its id in
 * mealTypeId and refetches the packages. Choosing a package posts it on the event bus under the
 * "CHOSE_PACKAGE" tag and closes the screen.
 */
package com.tormedex.manager.activitys.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.network.HolderAdapter;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.MealHolder;
import com.tormedex.manager.adapter.meal.MealAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Meal;
import com.tormedex.manager.model.MealType;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.MealTypesRes;
import com.tormedex.manager.res.MealsRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 选择套餐
 */
@ContentView(R.layout.activity_chose_package)
public class ChosePackageActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, ToolBarMenuListener, OnItemClickListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListView mMealList;
    @BindView
    RecyclerView rlLeftIView;
    @Extra("hospitalId")
    String hospitalId;
    /**
     * Both tasks are built in initData and read fields when they run. mealsCallback reads
     * hospitalId and mealTypeId, so mealTypeId must be set before the task is executed.
     */
    Task<MealsRes> mealsCallback;
    Task<MealTypesRes> mealTypesCallback;
    BaseAdapter mealAdapter;
    private MealAdapter mealTypeAdapter;
    private List<MealType> mealTypes = new ArrayList<>();
    List<Meal> meals = new ArrayList<>();
    /**
     * Id of the selected type. The prepended first entry gives an empty string, and compute() also
     * sends null as an empty string.
     */
    String mealTypeId;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {

    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        // This header adds top spacing of height R.dimen.h9. Passing false as isSelectable to
        // addHeaderView keeps taps on it from being handled as item clicks.
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int) getResources().getDimension(R.dimen.h9)));
        mMealList.addHeaderView(view, null, false);
        // The adapter holds the meals list itself, so mealsCallback refills that same list with
        // clear/addAll and then notifies, instead of replacing the list.
        mealAdapter = new HolderAdapter<>(meals, MealHolder.class, this);
        mMealList.setAdapter(mealAdapter);
        rlLeftIView.setLayoutManager(new LinearLayoutManager(this));
        mealTypeAdapter = new MealAdapter(mealTypes);
        rlLeftIView.setAdapter(mealTypeAdapter);
        // mealTypesCallback must already exist here, built in initData. Its deliverResult
        // dismisses this dialog and, on success, starts the package fetch.
        showLoadingDialog();
        executeTasks(mealTypesCallback);
        bindMealTypeClick();
    }

    private void bindMealTypeClick(){
        mealTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clear every mark first so that only the tapped type stays checked; setNewData
                // below redraws the list with the new marks.
                for (MealType mealType: mealTypes) {
                    mealType.setCheck(false);
                }
                mealTypes.get(position).setCheck(true);
                mealTypeId = mealTypes.get(position).getcId();
                showLoadingDialog();
                executeTasks(mealsCallback);
                mealTypeAdapter.setNewData(mealTypes);
            }
        });
    }

    @Override
    protected void initData() {



        mealTypesCallback = new Task<MealTypesRes>() {
            @Override
            public MealTypesRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("hospitalId",hospitalId);
                SecureRequest request = new SecureRequest<>(MealTypesRes.class);
                return (MealTypesRes) request.execute(ApiUrls.hospitalSetmealTypeList, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(MealTypesRes result) {
                // The dialog is dismissed before the success check, so a failed response does not
                // leave it showing.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Rebuilding the list from scratch on each success keeps types from being
                    // duplicated on a repeated load.
                    mealTypes.clear();
                    MealType mealType = new MealType();
                    mealType.setName("全部");
                    mealType.setcId("");
                    mealType.setCheck(true);
                    mealTypes.add(mealType);
                    mealTypes.addAll(result.getMealTypes());
                    mealTypeAdapter.setNewData(mealTypes);
                    // Reset the selection to match the checked first entry before packages are
                    // loaded.
                    mealTypeId = "";
                    reloadMeals();
                }
            }
        };

        mealsCallback = new Task<MealsRes>() {
            @Override
            public MealsRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("hospitalId", hospitalId);
                params.put("mealTypeId", mealTypeId == null ? "" : mealTypeId);
                SecureRequest request = new SecureRequest<>(MealsRes.class);
                return (MealsRes) request.execute(ApiUrls.hospitalSetmealList, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(MealsRes result) {
                if (result.isSuccess()) {
                    meals.clear();
                    meals.addAll(result.getMeals());
                    mealAdapter.notifyDataSetChanged();
                }
                // The dialog is dismissed after the list update, whether or not the request
                // succeeded.
                dismissLoadingSafe();
            }
        };
    }

    @Override
    public void chooseMeal(int position) {
        // Subscribers registered for the "CHOSE_PACKAGE" tag receive the chosen Meal. The position
        // indexes meals directly.
        EventBus.getDefault().post(meals.get(position), "CHOSE_PACKAGE");
        finish();
        new EscortSession("4a82ks").initTask();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Pull-to-refresh refetches packages for the current mealTypeId without showing the loading
     * dialog.
     */
    @Override
    public void onRefresh() {
        executeTasks(mealsCallback);
    }

    /**
     * Shows the dialog before fetching; mealsCallback's deliverResult dismisses it once the result
     * arrives.
     */
    public void reloadMeals() {
        showLoadingDialog();
        executeTasks(mealsCallback);
    }

}
