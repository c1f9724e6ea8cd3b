/*
 * Lists the hospitals the user has service packages for and lets them renew a package or add a
 * hospital. initData builds the loader task that fetches the list with the stored token, and
 * initView sets up the list and runs it. Pull-to-refresh, a successful payment and the
 * REFRESH_HOSPITAL_PROJECT_MANAGEMENT event all run the same loader again. A renew tap in the
 * adapter opens a PackagePurchaseDialog, whose onPay starts a PaymentManager that reports back
 * through onPayResult. projectList is the list the adapter was built with, so each load changes it
 * in place and then notifies the adapter.
 */
package com.tormedex.manager.activitys.projectServer;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.hospital.ProjectServerAdapter;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.projectServer.ProjectServerList;
import com.tormedex.manager.model.projectServer.ProjectServerListBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.receiver.PaymentManager;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.membership.PackagePurchaseDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_server_project)
public class ProjectServerActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, PackagePurchaseDialog.PayCallback, PaymentManager.PayCallback, ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ImageView ivAddPackage;//添加新增按钮


    /**
     * The purchase dialog shown now or last; it is kept so a new renew tap can dismiss it and
     * onPayResult can close it after paying.
     */
    private PackagePurchaseDialog dialog;
    /**
     * Read from UserPrefs at the end of initView; the renew listener reads it only at tap time, so
     * the later assignment still counts.
     */
    private boolean isUltimate;
    @Extra(value = "typeTags")
    String typeTags;
    /**
     * Built in initData and reused for every reload; initView runs it, so it must already exist by
     * then.
     */
    Task<ProjectServerListBean> loader;

    private void bindItemClick() {
        // Any open dialog is dismissed first so only one purchase dialog is on screen.
        adapter.setRenewListener((hospitalName, expireStatus, hospitalId) -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // vipLevel is 2 when typeTags equals the fixed tag string or the user is marked
            // Ultimate, otherwise 1; e.g. typeTags null and isUltimate false gives 1.
            int vipLevel;
            if (typeTags != null && typeTags.equals("购买旗舰版")) {
                //旗舰版
                vipLevel = 2;
            } else {
                if (isUltimate) {
                    vipLevel = 2;
                } else {
                    vipLevel = 1;
                }
            }
            // buildContent sets up the dialog, and this activity becomes its pay callback, which
            // leads to onPay.
            dialog = new PackagePurchaseDialog(this, hospitalName, expireStatus, hospitalId, vipLevel);
            dialog.buildContent();
            dialog.setPayCallback(this);
        });
    }

    private ProjectServerAdapter adapter;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        startActivity(new Intent(this, ItemPurchaseRecordActivity.class));
    }

    @Override
    public void onPayResult(PaymentManager.PayStatus status, String msg) {
        // On success the dialog that started the payment is closed and the list reloaded; on
        // failure only the message is shown and the dialog stays open.
        if (status == PaymentManager.PayStatus.SUCCESS) {
            dialog.dismiss();
            showLoadingMessage("");
            executeTasks(loader);
        } else {
            showMessage(msg);
        }
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; this registration lets the tagged subscriber below
        // reload the list.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);

        //设置下拉刷新的显示颜色
        mRefreshLayout.setColorSchemeResources(R.color.red_ef5744, R.color.color_666666);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds projectList itself, which is why deliverResult clears and refills it
        // rather than replacing it.
        adapter = new ProjectServerAdapter(projectList);
        mRecyclerView.setAdapter(adapter);


        // A blank 140dp header view makes the first row start 140dp down in the list.
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(this, 140.0F))); // 设置headerView的大小
        adapter.addHeaderView(headerView); // 添加到适配器中
        showLoadingMessage("");

        executeTasks(loader);

        bindItemClick();

        isUltimate = UserPrefs.getBoolean2("Ultimate", false);
        new EscortSession("xv785f").initTask();
    }

    @Override
    protected void initData() {
        // compute fetches the list with the user's token and returns the bean; deliverResult then
        // updates the views from it.
        loader = new Task<ProjectServerListBean>() {
            @Override
            public ProjectServerListBean compute() {
                ProjectServerListBean bean;
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    bean = ModelUtils.buildModel(ProjectServerListBean.class);
                } else {
                    bean = new SecureRequest<>(ProjectServerListBean.class)
                            .execute("http://eoms.example/api/buz/get/service/hospital/list", null, UserPrefs.getDesToken());
                }
                return bean;
            }
            @Override
            public void deliverResult(ProjectServerListBean bean) {
                // The refresh spinner and the loading message are both cleared first, whichever of
                // them started this load.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                dismissLoadingSafe();
                // On success the list is rebuilt. An empty result hides the add icon and shows the
                // add-hospital footer instead, while a non-empty one shows the icon, hides any
                // footer and copies the items in. On failure the old items stay and the server
                // message is shown.
                if (bean.isSuccess()) {
                    projectList.clear();
                    if (bean.getList().isEmpty()) {
                        ivAddPackage.setVisibility(View.GONE);
                        showAddHospitalFooter();
                    } else {
                        ivAddPackage.setVisibility(View.VISIBLE);
                        if (addHospitalFooter != null) {
                            addHospitalFooter.setVisibility(View.GONE);
                        }
                        projectList.addAll(bean.getList());
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    showMessage(bean.getMessage());
                }
            }
        };

    }
    private List<ProjectServerList> projectList =new ArrayList<>();
    private View addHospitalFooter;

    /**
     * Used when the server returns an empty list. The footer view is inflated and added once,
     * and later calls show it again.
     */
    private void showAddHospitalFooter() {
        projectList.clear();
        adapter.notifyDataSetChanged();
        if (addHospitalFooter != null) {
            addHospitalFooter.setVisibility(View.VISIBLE);
            return;
        }
        // Inflated with a null parent and handed to the adapter as a footer; the reference is kept
        // so later empty results only toggle its visibility.
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_add_hospital, null);
        Button addHospitalButton = (Button) footerView.findViewById(R.id.btnAddBank);
        addHospitalButton.setText("添加医院");
        // Unlike the add icon, this button opens ChooseHospitalActivity without the typeTags
        // extra.
        addHospitalButton.setOnClickListener(v -> {
            startActivity(new Intent(ProjectServerActivity.this, ChooseHospitalActivity.class));
        });
        adapter.addFooterView(footerView);
        addHospitalFooter = footerView;

    }

    @Override
    public void onPay(PayType type, String id, float amount, int vipLevel, int duration) {
        // This activity is passed as the PaymentManager callback, so the outcome arrives in
        // onPayResult.
        new PaymentManager(this, true, amount, vipLevel, ProjectServerActivity.this, duration)
                .pay2(type.getPay(), id);
    }

    @OnClick
    void ivAddPackage() {
        // typeTags is passed on so the chooser gets the same tag this screen received.
        startActivity(new Intent(this, ChooseHospitalActivity.class).putExtra("typeTags", typeTags));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bus registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Runs the same loader; deliverResult turns the refresh spinner off.
        showLoadingMessage("");
        executeTasks(loader);
    }

    @Subscriber(tag = "REFRESH_HOSPITAL_PROJECT_MANAGEMENT")
    void refresh_hospital_project_management(Object o) {
        showLoadingMessage("");
        executeTasks(loader);
    }
}
