/*
 * Lets the user pick a standard package from a server-fetched list, filter it by package type, and
 * return the choice to the caller. initData builds packageLoader, initView starts it, and its
 * deliverResult refills allPackages before calling filterPackagesByType with "全部类别".
 * filterPackagesByType regroups allPackages by type into packageBeans, the list the package
 * adapter displays, and rebuilds the category list shown in the dateTimeDialog overlay. What an
 * item tap does depends on the activityType extra: "add" opens a StandardPlanDialog, and "modify"
 * posts the package back over EventBus and finishes.
 */
package com.tormedex.manager.activitys.packageManagement;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.HospitalSelectAdapter;
import com.tormedex.manager.adapter.packages.StandardPackageAdapter;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.packageManagement.StandardPackageBean;
import com.tormedex.manager.model.packageManagement.StandardPackageList;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialog.StandardPlanDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_choose_launch_plan)
public class ChooseLaunchPlanActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, SwipeRefreshLayout.OnRefreshListener, StandardPackageAdapter.OnPackageOperateListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    RecyclerView mRecyclerDateView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ConstraintLayout dateTimeDialog;
    private TextView categoryTextView;
    private StandardPackageAdapter packageAdapter;
    private HospitalSelectAdapter categoryAdapter;
    /**
     * Groups currently shown. The adapter is built on this same list object, so
     * filterPackagesByType clears and refills it in place and then only needs to notify the
     * adapter.
     */
    private List<StandardPackageBean> packageBeans = new ArrayList<>();
    private List<Hospital> categories = new ArrayList<>();
    /**
     * Assigned in initData and run again by onRefresh. deliverResult touches the refresh layout
     * and adapter, so the views must already be bound when it is run.
     */
    Task<StandardPackageBean> packageLoader;
    /**
     * Mirrors whether dateTimeDialog is visible, so MenuClick can toggle the overlay. Every hide
     * goes through hideDateTimeDialog so the flag and the visibility stay in step.
     */
    private boolean dateDialogVisible = false;
    private StandardPlanDialog selectPlanDialog;
    /**
     * Read from the launching intent and dereferenced in the item click listener, so the intent
     * has to supply it. Only "add" and "modify" trigger any action there.
     */
    @Extra("activityType")
    String activityType;
    /**
     * Every package from the last successful load, ungrouped. It is the source that each filter
     * pass regroups, so changing the category never needs a new request.
     */
    List<StandardPackageList> allPackages = new ArrayList<>();
    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * The toolbar's more view acts as the category picker. Each tap flips the overlay between
     * shown and hidden.
     */
    @Override
    public void MenuClick(View v) {
        // 更多事件
        if (!dateDialogVisible) {
            dateTimeDialog.setVisibility(View.VISIBLE);
            dateDialogVisible = true;
        } else {
            hideDateTimeDialog();
        }
    }
    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        //配置刷新
        mRefreshLayout.setColorSchemeResources(R.color.main_menu_item_title_color, R.color.color_0099CC);
        mRefreshLayout.setOnRefreshListener(this);
        // The more view shows the selected category name. An expand arrow is drawn on its right
        // with 11dp of padding.
        categoryTextView = mSimpleToolBar.getMoreView();
        Drawable drawable= getResources().getDrawable(R.drawable.ic_expand_more);
        categoryTextView.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable,null);//只放右边
        categoryTextView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(this,11));
        initPackageRecycler();

        // Uses packageLoader, which initData creates, so this first load depends on initData
        // having run before initView.
        showLoadingDialog();
        executeTasks(packageLoader);
    }

    @Override
    protected void initData() {
        packageLoader = new Task<StandardPackageBean>() {

            @Override
            public StandardPackageBean compute() {
                StandardPackageBean baseResponse;
                String baseUrl = "http://backend.example/api/escort/setmeal/normal/list";
                // With a blank base address, ModelUtils builds the response locally instead of
                // calling the server. Otherwise the list is fetched with no parameters, using the
                // stored token.
                if(StringUtils.isNullOrBlank("http://backend.example")) {
                    baseResponse = ModelUtils.buildModel(StandardPackageBean.class);
                } else {
                    baseResponse = new SecureRequest<>(StandardPackageBean.class).execute(baseUrl, null, UserPrefs.getDesToken());
                }

                return baseResponse;
            }

            @Override
            public void deliverResult(StandardPackageBean response) {
                dismissLoadingSafe();
                if(mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if(response.isSuccess()) {
                    allPackages.clear();
                    allPackages.addAll(response.getList());

                    // Each successful load resets the view to all categories, even if a single
                    // type was selected before.
                    filterPackagesByType("全部类别");


                } else {
                    showMessage(response.getMessage());
                }
            }
        };
    }

    private void initPackageRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new StandardPackageAdapter(packageBeans);
        mRecyclerView.setAdapter(packageAdapter);
        packageAdapter.setItemClickListener(new StandardPackageAdapter.OnPackageItemClickListener() {
            @Override
            public void onItemClick(StandardPackageList packageBean) {
                // In "add" mode the package becomes a plan through a dialog. The activity only
                // finishes once that dialog reports success.
                if (activityType.equals("add")) {
                    // Closes any dialog left over from an earlier tap, so only one plan dialog is
                    // ever open.
                    if (selectPlanDialog != null && selectPlanDialog.isShowing()) {
                        selectPlanDialog.dismiss();
                    }
                    selectPlanDialog = new StandardPlanDialog(ChooseLaunchPlanActivity.this, packageBean);
                    selectPlanDialog.initView();
                    selectPlanDialog.setOnPlanAddListener(new StandardPlanDialog.OnPlanAddListener() {
                        @Override
                        public void onSuccess() {
                            // Signals subscribers of "ADD_PACKAGE" with an empty payload, then
                            // closes this screen.
                            EventBus.getDefault().post(new Object(), "ADD_PACKAGE");
                            finish();

                            new EscortSession("ujx3gk").initTask();


                        }
                    });

                    new EscortSession("7mshhg").initTask();
                } else if (activityType.equals("modify")) {
                    EventBus.getDefault().post(packageBean, "REFRESH_PACKAGE_TITLE");
                    finish();
                }
            }
        });
        packageAdapter.setOperateListener(this);

    }

    private void hideDateTimeDialog() {
        dateTimeDialog.setVisibility(View.GONE);
        dateDialogVisible = false;
    }
    /**
     * Adds "全部类别" at index 0 ahead of the type names that filterPackagesByType collected, then
     * builds a fresh adapter over that list.
     */
    private void initCategoryRecycler() {
        Hospital allCategory = new Hospital();
        allCategory.setName("全部类别");
        categories.add(0, allCategory);
        // Caps the list height at 400dp from seven entries up. For example, six types plus "全部类别"
        // make 7 entries and get the fixed height, while five types plus it make 6 and keep the
        // layout's height.
        if (!categories.isEmpty() && categories.size() >= 7) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerDateView.getLayoutParams();
            layoutParams.height = (int) DisplayUtils.dpToPx(this,400);
            mRecyclerDateView.setLayoutParams(layoutParams);
        }
        mRecyclerDateView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new HospitalSelectAdapter(categories);
        mRecyclerDateView.setAdapter(categoryAdapter);
        // The tapped name is read before filterPackagesByType clears categories, because the
        // argument is evaluated before the call.
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            categoryTextView.setText(categories.get(position).getName());
            filterPackagesByType(categories.get(position).getName());
            hideDateTimeDialog();
        });
    }
    /**
     * Rebuilds packageBeans from allPackages. Passing "全部类别" keeps every type group, and any other
     * value keeps only the group whose type equals it exactly. A name matching no type leaves the
     * list empty.
     */
    private  void filterPackagesByType(String type) {
        packageBeans.clear();
        categories.clear();
        Map<String, List<StandardPackageList>> packagesByType;
        // 按照 type 进行分组
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            packagesByType = allPackages.stream()
                    .collect(Collectors.groupingBy(StandardPackageList::getType));
        } else {
            packagesByType = new HashMap<>();
            for (StandardPackageList item : allPackages) {
                List<StandardPackageList> group = packagesByType.get(item.getType());
                if (group == null) {
                    group = new ArrayList<>();
                    packagesByType.put(item.getType(), group);
                }
                group.add(item);
            }
        }

        // Groups and category names follow HashMap iteration order, so their order on screen is
        // not the order the server returned.
        for (Map.Entry<String, List<StandardPackageList>> entry : packagesByType.entrySet()) {
            String typeKey = entry.getKey();
            List<StandardPackageList> list = entry.getValue();
            if (type.equals("全部类别")) {
                StandardPackageBean standardPackageBean = new StandardPackageBean();
                standardPackageBean.setType(typeKey);
                standardPackageBean.setList(list);
                packageBeans.add(standardPackageBean);
            } else {
                if (typeKey.equals(type)) {
                    StandardPackageBean standardPackageBean = new StandardPackageBean();
                    standardPackageBean.setType(typeKey);
                    standardPackageBean.setList(list);
                    packageBeans.add(standardPackageBean);
                }
            }

            // Every type is added to categories whatever the filter, so the picker always offers
            // all types.
            Hospital hospital = new Hospital();
            hospital.setName(typeKey);
            categories.add(hospital);
        }


        // Refreshes the package list, then rebuilds the category picker from the names collected
        // above.
        packageAdapter.notifyDataSetChanged();
        initCategoryRecycler();
    }

    @Override
    public void onItemClick(StandardPackageList packageBean) {
        if (selectPlanDialog != null && selectPlanDialog.isShowing()) {
            selectPlanDialog.dismiss();
        }
        selectPlanDialog = new StandardPlanDialog(ChooseLaunchPlanActivity.this, packageBean);
        selectPlanDialog.initView();
        selectPlanDialog.setOnPlanAddListener(new StandardPlanDialog.OnPlanAddListener() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new Object(), "ADD_PACKAGE");
                finish();

            }
        });

    }

    /**
     * Edit, delete and toggle from the adapter have no effect on this screen.
     */
    @Override
    public void onEditClick(StandardPackageList packageBean) {

    }

    @Override
    public void onDeleteClick(StandardPackageList packageBean) {

    }

    @Override
    public void onToggle(int position, int childposition, StandardPackageList packageBean) {

    }

    @Override
    public void onRefresh() {
        // Index 0 holds "全部类别" only after a load has reached initCategoryRecycler. Before that,
        // categories is empty.
        categoryTextView.setText(categories.get(0).getName());
        showLoadingDialog();
        executeTasks(packageLoader);
    }

    @OnClick
    void viewDateTime() {
        hideDateTimeDialog();
    }
}
