/*
 * Lists the user's vertical-screen accounts and the price menu in two RecyclerViews, each filled
 * by its own Task. The adapters hold the same list objects that the tasks clear and refill.
 * initData builds all three tasks and initView runs the two loaders, so initData must run first.
 * Tapping a price item records its position and runs the account-creation task, and its success
 * opens a purchase dialog. The renew button opens the same dialog for an existing account. An
 * EventBus post tagged SAVE_VERTICAL_SCREEN_INFO reloads the account list.
 */
package com.tormedex.manager.activitys.valueAddedService;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.pricemenu.PriceAccountAdapter;
import com.tormedex.manager.adapter.pricemenu.VerticalScreenAccountAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.valueAddedService.PriceMenuBean;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;
import com.tormedex.manager.model.valueAddedService.VerticalScreenAccountBean;
import com.tormedex.manager.model.valueAddedService.VerticalScreenAccountList;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.dialog.purchase.VerticalScreenDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_value_added_service)
public class ValueAddedServiceActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    RecyclerView mCheckRecycler;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;

    private VerticalScreenDialog purchaseDialog;
    private VerticalScreenAccountAdapter serviceAdapter;

    /**
     * Backing list of the account adapter; accountLoader clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private List<VerticalScreenAccountList> accountList = new ArrayList<>();
    Task<VerticalScreenAccountBean> accountLoader;

    /**
     * Set only by a price-item tap and read when a purchase dialog is built; a renewal dialog gets
     * the last tapped position, or 0 before any tap.
     */
    private int selectedPosition;//选中的价格项
    private List<PriceMenuList> priceMenuList = new ArrayList<>();
    private PriceAccountAdapter priceAdapter;
    Task<PriceMenuBean> priceMenuLoader;//加载价格菜单Task

    Task<VerticalScreenAccountList> createAccountTask;//创建账户Task

    /**
     * Taken from each successful account load and copied onto an account before its renewal dialog
     * opens; it stays empty until the first load succeeds.
     */
    private String protocolUrl = "";//协议地址

    private void bindItemListeners() {
        //子区域项点击事件
        priceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Stored before the task runs because createAccountTask's deliverResult reads it when
            // it opens the purchase dialog.
            selectedPosition = position;
            showLoadingMessage("处理中...");
            // The create request sends no parameters; the chosen price position reaches only the
            // dialog.
            executeTasks(createAccountTask);
        });
        //元素点击事件
        serviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.pb_xufei) {

                // Writes the shared protocol address into the list item itself, so the dialog
                // receives it together with the account.
                accountList.get(position).setProtocolUrl(protocolUrl);
                showPurchaseDialog("续费", accountList.get(position));

            } else if (view.getId() == R.id.tv_account_set) {

                // Passes the tapped account under the extra key verticalScreenAccountList; the
                // ad-settings branch below uses the same key.
                startActivity(new Intent(ValueAddedServiceActivity.this, SetAccountInformationActivity.class).putExtra("verticalScreenAccountList", accountList.get(position)));

                // Starts an EscortSession task with a fixed code after launching the settings
                // screen; the ad-settings branch does the same with its own code.
                new EscortSession("0l9s2y").initTask();

            } else if (view.getId() == R.id.tv_ad_set) {

                startActivity(new Intent(ValueAddedServiceActivity.this, AdSettingActivity.class).putExtra("verticalScreenAccountList", accountList.get(position)));

                new EscortSession("ucnyip").initTask();
            }
        });
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so saveVerticalScreenInfo receives posts
        // only while this screen exists.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setBackListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters are built over the field lists, which the loaders clear and refill rather
        // than replace.
        serviceAdapter = new VerticalScreenAccountAdapter(accountList);
        mRecyclerView.setAdapter(serviceAdapter);

        mCheckRecycler.setLayoutManager(new LinearLayoutManager(this));
        priceAdapter = new PriceAccountAdapter(priceMenuList);
        mCheckRecycler.setAdapter(priceAdapter);

        //显示初始化等待条
        showLoadingMessage("");
        //事务执行
        executeTasks(accountLoader);

        //显示初始化等待条
        showLoadingMessage("");
        //事务执行
        executeTasks(priceMenuLoader);

        // Listeners are bound after both adapters are created, since bindItemListeners calls
        // methods on them.
        bindItemListeners();
    }

    @Override
    protected void initData() {
        /**
         * 加载全屏竖屏开通账户列表加载Task
         */
        accountLoader = new Task<VerticalScreenAccountBean>() {
            @Override
            public VerticalScreenAccountBean compute() {
                String url = "http://eoms.server.example/api/escort/vertical/screen/account/list";

                VerticalScreenAccountBean response = null;
                // Builds a mock model through ModelUtils when the base address string is blank;
                // otherwise it sends a SecureRequest with the stored DES token and no parameters.
                if (StringUtils.isNullOrBlank("http://eoms.server.example")) {
                    // init mock responses
                    response = ModelUtils.buildModel(VerticalScreenAccountBean.class);
                } else {
                    response = new SecureRequest<>(VerticalScreenAccountBean.class).execute(url, null, UserPrefs.getDesToken());
                }

                return response;
            }

            @Override
            public void deliverResult(VerticalScreenAccountBean response) {
                //隐藏等待条
                dismissLoadingSafe();

                if (response.isSuccess()) {

                    // Saved before the list refresh, so renewals opened afterwards carry the
                    // latest protocol address.
                    protocolUrl = response.getProtocolUrl();

                    // Cleared even when the new list is empty, so an empty response leaves no
                    // stale rows on screen.
                    accountList.clear();

                    if (!response.getList().isEmpty()) {
                        accountList.addAll(response.getList());
                    }

                    // Hands the refilled list back to the adapter so it redraws the new contents.
                    serviceAdapter.setNewData(accountList);
                } else {
                    showMessage(response.getMessage());
                }
            }
        };

        /**
         * 加载全屏竖屏价格列表加载Task
         */
        priceMenuLoader = new Task<PriceMenuBean>() {
            @Override
            public PriceMenuBean compute() {
                String url = "http://eoms.server.example/api/escort/vertical/screen/get/account/price/list";

                PriceMenuBean response = null;
                // Makes the same mock-or-request choice as accountLoader, against the price-list
                // endpoint.
                if (StringUtils.isNullOrBlank("http://eoms.server.example")) {
                    // init mock responses
                    response = ModelUtils.buildModel(PriceMenuBean.class);
                } else {
                    response = new SecureRequest<>(PriceMenuBean.class).execute(url, null, UserPrefs.getDesToken());
                }

                return response;
            }

            @Override
            public void deliverResult(PriceMenuBean response) {
                //隐藏等待条
                dismissLoadingSafe();

                if (response.isSuccess()) {

                    // Cleared before the refill for the same reason as accountList; purchase
                    // dialogs receive this list.
                    priceMenuList.clear();

                    if (!response.getList().isEmpty()) {
                        priceMenuList.addAll(response.getList());
                    }

                    priceAdapter.setNewData(priceMenuList);
                } else {
                    showMessage(response.getMessage());
                }
            }
        };

        /**
         * 创建账户Task
         */
        createAccountTask = new Task<VerticalScreenAccountList>() {
            @Override
            public VerticalScreenAccountList compute() {
                String url = "http://eoms.server.example/api/escort/vertical/screen/create/account";

                VerticalScreenAccountList response = null;
                if (StringUtils.isNullOrBlank("http://eoms.server.example")) {
                    // init mock responses
                    response = ModelUtils.buildModel(VerticalScreenAccountList.class);
                } else {
                    response = new SecureRequest<>(VerticalScreenAccountList.class).execute(url, null, UserPrefs.getDesToken());
                }

                return response;
            }

            @Override
            public void deliverResult(VerticalScreenAccountList response) {
                //隐藏等待条
                dismissLoadingSafe();

                if (response.isSuccess()) {

                    // Opens the purchase dialog for the newly created account, with the price menu
                    // and the position tapped in bindItemListeners.
                    showPurchaseDialog("购买", response);

                } else {
                    showMessage(response.getMessage());
                }
            }
        };
    }

    /**
     * 购买弹框
     *
     * @param tags:标志位，用于判断是续费弹框还是购买弹框
     * @param account:item数据
     */
    private void showPurchaseDialog(String tags, VerticalScreenAccountList account) {
        // Dismisses any dialog still showing before the reference is replaced, so at most one
        // purchase dialog from this screen is visible.
        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
        }
        // The tag is 续费 for a renewal and 购买 for a new purchase; the dialog gets the current price
        // list and selectedPosition.
        purchaseDialog = new VerticalScreenDialog(ValueAddedServiceActivity.this, tags, account, priceMenuList, selectedPosition);
        purchaseDialog.createAndShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收eventbus刷新账户列表通知
     *
     * @param info
     */
    @Subscriber(tag = "SAVE_VERTICAL_SCREEN_INFO")
    void saveVerticalScreenInfo(Object info) {
        //显示初始化等待条
        showLoadingMessage("");
        //事务执行
        executeTasks(accountLoader);
    }
}
