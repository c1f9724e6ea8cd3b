/*
 * Lists the hospitals that have instant service and routes taps on each row to purchase, package
 * listing or a renewal prompt. initData builds hospitalLoader, which fetches the list, copies it
 * into hospitalList sorted by instantDeadline in descending order and hands it to the adapter;
 * initView runs the loader and wires the row clicks. A row tap compares the hospital's
 * hospitalDeadline with the time from ClockTimer to choose between the renewal dialog and
 * InstantServicePurchaseDialog. The activity registers with EventBus in initView, unregisters in
 * onDestroy, and reloads the list when a purchase-success event arrives.
 */
package com.tormedex.manager.activitys.instantService;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.adapter.instantservice.HospitalDeadlineAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.instantService.InstantServiceHospitalBean;
import com.tormedex.manager.model.instantService.InstantServiceHospitalList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.dialog.InstantServicePurchaseDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 即时服务
 */
@ContentView(R.layout.activity_instant_service)
public class InstantServiceActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    LinearLayout                  llOrder;
    @BindView
    LinearLayout                  llPackage;
    @BindView
    RecyclerView                  mRecyclerView;
    @BindView
    SimpleToolBar                 mSimpleToolBar;
    //适配器
    private  HospitalDeadlineAdapter adapter;
    /**
     * Shared with the adapter, which is built on this same list in initView; deliverResult clears
     * and refills it in place.
     */
    private List<InstantServiceHospitalList> hospitalList = new ArrayList<>();
    //即时服务的医院信息
    Task<InstantServiceHospitalBean> hospitalLoader;
    private Activity                activity;
    /**
     * renewDialog and orderDialog keep the last dialog of each kind, so a later tap can dismiss it
     * before creating another.
     */
    private ConfirmDialog2          renewDialog;
    private InstantServicePurchaseDialog orderDialog;

    // 检查医院服务时间
    private void checkHospitalDeadline(int position) {
        // Deadlines are millisecond times compared as Dates against the time from ClockTimer; for
        // example, now 2,000 and deadline 1,000 means the service has lapsed, so the renewal
        // dialog opens instead of the purchase dialog.
        long time = ClockTimer.getInstance().getTime();
        long hospitalDeadline =  hospitalList.get(position).getHospitalDeadline();
        Date now = new Date(time);
        Date hosDeadline = new Date(hospitalDeadline);
        if (DateUtil2.isAfter(now,hosDeadline)) {
            showRenewDialog(position);
        } else {

            if (orderDialog != null && orderDialog.isShowing()){
                orderDialog.dismiss();
            }
            orderDialog = new InstantServicePurchaseDialog(InstantServiceActivity.this, hospitalList.get(position));
            orderDialog.inflateAndShow();
            new EscortSession("mq2wku").initTask();

        }
    }

    // 绑定适配器各种点击状态
    private void bindAdapterClicks() {
        // The lambda's adapter parameter shadows the field; position indexes hospitalList
        // directly, which works because the adapter holds that same list.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                // 购买或者上架套餐的点击
                case R.id.tv_statu:
                    // 如果当前时上架套餐
                    if (((TextView) view.findViewById(R.id.tv_statu)).getText().toString().equals("上架套餐")){
                        startActivity(new Intent(activity, PackageManagementActivity.class)
                                .putExtra("pageType", 3)
                                .putExtra("hospitalName", hospitalList.get(position).getHospitalName())
                                .putExtra("hospitalId", hospitalList.get(position).getHospitalId()));
                        new EscortSession("bcf8c8").initTask();

                    } else {
                        checkHospitalDeadline(position);
                    }
                    break;
                //设置服务，
                case R.id.img_show_info:
                    // The info icon goes through the same deadline check as the purchase button.
                    checkHospitalDeadline(position);
                    break;
            }
        });
    }

    // 重新续费弹窗
    private void showRenewDialog(int position) {
        if (renewDialog != null && renewDialog.isShowing()){
            renewDialog.dismiss();
        }
        renewDialog = new ConfirmDialog2(InstantServiceActivity.this, "您当前医院已经到期，请续费后操作！");
        renewDialog.initView();
        renewDialog.hideCancelButton();
        // Back and outside taps close the dialog without navigating anywhere.
        renewDialog.setCancelable(true);
        renewDialog.setCanceledOnTouchOutside(true);
        renewDialog.setConfirmStyle("前往续费", R.drawable.enabled_confirm_dialog_button, R.color.white);
        renewDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            // Only the dialog's 前往续费 (confirm_button) shows; it calls onCancel.
            @Override
            public void onCancel() {
                // Also finishes this screen, so it is not left on the back stack behind
                // ProjectServerActivity.
                startActivity(new Intent(activity, ProjectServerActivity.class));
                finish();
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    //　返回
    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        // Registration here pairs with unregister in onDestroy and is needed for the
        // purchase-success subscriber to receive events.
        EventBus.getDefault().register(this);
        activity = this;
        mSimpleToolBar.setBackListener(this);
        adapter = new HospitalDeadlineAdapter(hospitalList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // hospitalLoader must already have been created by initData when it runs here;
        // deliverResult dismisses this loading message.
        showLoadingMessage("");
        executeTasks(hospitalLoader);
        bindAdapterClicks();
    }

    @Override
    protected void initData() {
        hospitalLoader = new Task<InstantServiceHospitalBean>() {
            @Override
            public InstantServiceHospitalBean compute() {
                InstantServiceHospitalBean hospitalBean;
                if (StringUtils.isNullOrBlank("https://api.example")) {
                    hospitalBean = ModelUtils.buildModel(InstantServiceHospitalBean.class);
                } else {
                    String URL = "https://api.example/api/immediately/service/get/hospital/list";
                    // Sends no parameters, only the token from UserPrefs.getDesToken().
                    hospitalBean = new SecureRequest<>(InstantServiceHospitalBean.class).execute(URL, null, UserPrefs.getDesToken());
                }
                return hospitalBean;
            }

            @Override
            public void deliverResult(InstantServiceHospitalBean result) {
                // Dismissing comes first, so the loading message closes on both success and
                // failure.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // On success the list is cleared first, so an empty result empties the screen;
                    // on failure the old rows stay and only the server message is shown.
                    hospitalList.clear();
                    if (!result.getList().isEmpty()) {
                        hospitalList.addAll(result.getList());
                    }
                    /**
                     * 根据instantDeadline做排序，instantDeadline大的在前面
                     * */
                    Collections.sort(hospitalList, new Comparator<InstantServiceHospitalList>() {
                        @Override
                        public int compare(InstantServiceHospitalList o1, InstantServiceHospitalList o2) {
                            // The arguments are swapped to sort in descending order: deadlines
                            // 100, 300, 200 come out as 300, 200, 100.
                            return Long.compare(o2.getInstantDeadline(),o1.getInstantDeadline());
                        }
                    });
                    adapter.setNewData(hospitalList);
                }else {
                    showMessage(result.getMessage());
                }
            }

        };

    }
    // 即时服务购买成功
    @Subscriber(tag = "INSTANT_SERVICE_PURCHASE_SUCCESSFUL")
    void instant_service_purchase_successful(Object object){
        // Reruns the same loader after a purchase, replacing the rows with fresh server data.
        showLoadingMessage("");
        executeTasks(hospitalLoader);
    }
    // 排班随到
    @OnClick
    void llOrder() {
        // Each entry button checks its own permission code; without it a ConfirmDialog3 tells the
        // user to ask an administrator and nothing is opened. Both buttons pass pageType 1.
        if (PermissionUtils.isPermissionGranted("026002")) {
            startActivity(new Intent(this, ArrangeCaregiverActivity.class).putExtra("pageType",1));
            new EscortSession("wh7uta").initTask();

        } else {
            ConfirmDialog3.create(activity, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }

    }

    //套餐管理
    @OnClick
    void llPackage() {
        if (PermissionUtils.isPermissionGranted("026003")) {
            startActivity(new Intent(this, PackageManagementActivity.class).putExtra("pageType",1));
            new EscortSession("90a2bk").initTask();
        }else {
            ConfirmDialog3.create(activity, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);

    }
}
