/*
 * Lists hospitals from the server, pages through them, searches them by name, and runs a
 * bind-then-pay flow for a chosen hospital. initData builds three tasks that initView and the
 * listeners run: the paged list task, the name search task and the bind task. The shared hospitals
 * list backs the adapter, and pageNumber is the next page to request. Tapping renew on a row opens
 * a purchase dialog whose onPay stores the payment choice and runs the bind task; on success a
 * PaymentManager starts, and its onPayResult reloads page 1.
 */
package com.tormedex.manager.activitys.projectServer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.Extra;
import app.task.Task;
import app.sysinfo.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.hospital.HospitalAdapter;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.receiver.PaymentManager;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.membership.PackagePurchaseDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_project_server_choose_hospital)
public class ChooseHospitalActivity extends BaseActivity implements ToolBarBackListener, PackagePurchaseDialog.PayCallback, PaymentManager.PayCallback{
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    private SmartRefreshLayout refreshLayout;
    @BindView
    EditText mSearch_tv_search;
    @BindView
    TextView tvLabel;


    private int totalPages = 1;
    /**
     * A 1-based page number sent with the next list request. It is reset to 1 before every full
     * reload and advanced only after a page comes back with rows.
     */
    private int pageNumber = 1;
    /**
     * The single list instance handed to the adapter. The tasks clear and refill it in place
     * rather than replacing it.
     */
    private List<Hospital> hospitals = new ArrayList<>();

    Task<HospitalsRes> hospitalTask;
    Task<HospitalsRes> searchTask;
    private HospitalAdapter hospitalAdapter;
    Task<BaseResponse> bindTask;

    private PackagePurchaseDialog confirmDialog;
    /**
     * Set when a row's renew action fires. The bind task reads it as the hospital to bind.
     */
    private String selectedHospitalId;
    /**
     * These fields hold the payment choice captured in onPay and are replayed into pay2 once
     * binding succeeds.
     */
    private PayType pendingPayment;
    private String pendingPayType;
    private float pendingPrice;
    private int pendingQuantity;
    private int pendingMode;


    @Override
    public void BackClick(View v) {
        this.finish();
    }

    @Override
    public void onPayResult(PaymentManager.PayStatus payStatus, String s) {
        if(payStatus != PaymentManager.PayStatus.SUCCESS){
            showMessage(s);
        }
        // The purchase dialog is dismissed on every outcome. confirmDialog is created by the renew
        // listener, which runs before any payment can start.
        confirmDialog.dismiss();

        // The list reloads from page 1 so rows reflect the payment result, and the tagged event
        // lets subscribers elsewhere refresh as well.
        pageNumber = 1;
        showLoadingMessage("");
        executeTasks(hospitalTask);
        //重新线上机构项目管理列表
        EventBus.getDefault().post(new Object(),"REFRESH_HOSPITAL_PROJECT_MANAGEMENT");
    }

    @Extra("typeTags")
    String typeTags;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        tvLabel.setText(buildServicePhoneText());
        // LinkMovementMethod is what lets the ClickableSpan in the label receive taps.
        tvLabel.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hospitalAdapter = new HospitalAdapter(hospitals);

        mRecyclerView.setAdapter(hospitalAdapter);
        showLoadingMessage("");
        // This is the first load. hospitalTask must already exist, which relies on initData having
        // run before initView.
        executeTasks(hospitalTask);
        setupListeners();
        new EscortSession("6nd4zr").initTask();
    }

    @Override
    protected void initData() {

        //获取机构信息
        hospitalTask = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                HospitalsRes model;
                if(StringUtils.isNullOrBlank("http://api.example")){
                    model = ModelUtils.buildModel(HospitalsRes.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("pageNumber", pageNumber);
                    model = new SecureRequest<>(HospitalsRes.class).execute(ApiUrls.notSignHospitalPageList, params,
                            UserPrefs.getDesToken());
                }
                return model;
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                dismissLoadingSafe();
                // Refresh and load-more are re-enabled here because a successful search turns them
                // off, so any full-list load restores paging.
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
                if(result.isSuccess()) {
                    totalPages = result.getRollCount();
                    // A zero roll count leaves the list as it was. On page 1 the old rows are
                    // cleared first, and later pages append. Example: pageNumber 1 returning 10
                    // rows clears the list, adds 10 and moves to 2. A later empty page adds
                    // nothing and leaves pageNumber unchanged, so load-more asks for that page
                    // again.
                    if (totalPages!= 0){
                        if (1 == pageNumber){
                            hospitals.clear();
                        }
                        if(!result.getHospitals().isEmpty()){
                            hospitals.addAll(result.getHospitals());
                            pageNumber++;
                        }
                    }
                    hospitalAdapter.setNewData(hospitals);

                } else {
                    showMessage(result.getMessage());
                }

            }
        };

        //获取搜索的机构信息
        searchTask = new Task<HospitalsRes>(){
            @Override
            public HospitalsRes compute() {
                Map<String,Object> params = new HashMap<>();
                // The search text is trimmed. searchRunnable runs this task only when that trimmed
                // text is non-empty.
                params.put("name",mSearch_tv_search.getText().toString().trim());
                return new SecureRequest<>(HospitalsRes.class).execute(ApiUrls.notSignHospitalList, params,
                        UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                dismissLoadingSafe();
                if(result.isSuccess()) {
                    // Search results are a single unpaged list, so pull-to-refresh and load-more
                    // stay off until a full-list load re-enables them.
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                    hospitals.clear();
                    if(!result.getHospitals().isEmpty()){
                        hospitals.addAll(result.getHospitals());
                    }
                    hospitalAdapter.setNewData(hospitals);
                } else {
                    showMessage(result.getMessage());
                    // After a failed search shows the server message, the full list is reloaded
                    // from page 1.
                    pageNumber = 1;
                    showLoadingMessage("");
                    executeTasks(hospitalTask);
                }
            }
        };

        bindTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse model ;
                if(StringUtils.isNullOrBlank("http://api.example")){
                    model = new BaseResponse();
                    model.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // selectedHospitalId comes from the most recent renew click.
                    params.put("hospitalId", selectedHospitalId);
                    model = new SecureRequest<>(BaseResponse.class).execute("http://api.example/api/escort/company/hospital/bind", params,
                            UserPrefs.getDesToken());
                }
                return model;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if(result.isSuccess()){
                    // Payment starts only after binding succeeds, using the values onPay stored. A
                    // failed bind shows the message and starts no payment.
                    pay2(pendingPayment,pendingPayType,pendingPrice,pendingQuantity,pendingMode);

                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    private SpannableString buildServicePhoneText() {
        String text = getString(R.string.project_server_phone_tip);
        SpannableString span = new SpannableString(text);
        // Characters 8 up to, but not including, 20 of the tip string are underlined, made
        // tappable and coloured. All three spans share that range, so the string must be at least
        // 20 characters long or setSpan throws.
        span.setSpan(new UnderlineSpan(), 8, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UiUtils.callPhone(ChooseHospitalActivity.this, "01234567890");
            }
        }, 8, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBLUE)), 8, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private void setupListeners() {
        //初始化刷新控件
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            // finishRefresh ends the spinner after 200 ms whatever the task does, while the
            // loading message covers the real request.
            layout.finishRefresh(200);
            pageNumber = 1;
            showLoadingMessage("");
            executeTasks(hospitalTask);
        });
        ///上拉加载更多
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Load-more keeps pageNumber, which hospitalTask already advanced past the last page
            // that returned rows.
            layout.finishLoadMore(200);
            showLoadingMessage("");
            executeTasks(hospitalTask);
        });

        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search runs once 500 ms pass with no further edit and the trimmed text is not
                // empty. An emptied box reloads the full list from page 1 instead. Every edit
                // restarts the 500 ms window.
                mSearch_tv_search.removeCallbacks(searchRunnable);
                mSearch_tv_search.postDelayed(searchRunnable, 500L);
            }

        });

        //Set the callback
        hospitalAdapter.setRenewListener((hospitalName, expireStatus, hospitalId) -> {
            selectedHospitalId = hospitalId;
            // Any dialog still showing from an earlier row is closed before a new one replaces
            // confirmDialog.
            if(confirmDialog!=null && confirmDialog.isShowing()) confirmDialog.dismiss();
            boolean check = UserPrefs.getBoolean2("Ultimate", false);
            // Because && binds tighter than ||, type is 2 when the extra equals the given tag or
            // the stored flag is true, and 1 otherwise. Example: typeTags null with the flag true
            // gives 2, and typeTags null with the flag false gives 1.
            int type = typeTags != null && typeTags.equals("购买旗舰版") || check ? 2 : 1;
            confirmDialog = new PackagePurchaseDialog(ChooseHospitalActivity.this, hospitalName, expireStatus, hospitalId,type);
            confirmDialog.buildContent();
            // The dialog calls this activity's onPay, which starts the bind-then-pay chain.
            confirmDialog.setPayCallback(ChooseHospitalActivity.this);
            new EscortSession("pmlh27").initTask();
        });
    }

    /**
     * Time at which the last search or full-list reload started.
     */
    long lastSearchTime;

    /**
     * The search box posts this runnable, so it runs on the main thread. Both branches end by
     * replacing the list contents.
     */
    private final Runnable searchRunnable = () -> {
        lastSearchTime = System.currentTimeMillis();
        if (mSearch_tv_search.getText().toString().trim().length() > 0) {
            showLoadingOverlay("");
            executeTasks(searchTask);
        } else {
            pageNumber = 1;
            showLoadingMessage("");
            executeTasks(hospitalTask);
        }
    };

    @Override
    public void onPay(PayType payment, String payType,float price,int showType,int type) {
        showLoadingMessage("");
        executeTasks(bindTask);
        pendingPayment = payment;
        pendingPayType = payType;
        pendingPrice = price;
        pendingQuantity = showType;
        pendingMode = type;
    }

    private void pay2(PayType payment, String payType,float price,int showType,int type){
        PaymentManager paymentManager = new PaymentManager(ChooseHospitalActivity.this, true, price, showType, ChooseHospitalActivity.this,type);
        // The result comes back through onPayResult because this activity is passed to
        // PaymentManager as its callback.
        paymentManager.pay2(payment.getPay(), payType);
    }
}
