/*
 * Runs the order accounting screen, where the OrderCheckWindow animation starts a server
 * calculation and the user can then end the order or settle the labour fee. When the window
 * reports that its timer has started, its time becomes checkDate, the title bar fades in and
 * checkComputRequest fetches the figures. The figures go into OrderCheckInfo, and 5.4 seconds
 * later the window stops and the top bar appears. Both actions use one confirm dialog and one
 * orderEndRequest. The isSettlementSalary flag, set just before that request runs, decides the
 * parameter it sends and what happens on success. Both requests send checkDate's day with the
 * fixed clock time 18:10:10.
 */
package com.tormedex.manager.activitys.order;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.DateUtil2;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.globalview.OrderCheckInfo;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.CheckComputRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.MessageDialog;
import com.tormedex.manager.view.timeWindow.OrderCheckCallback;
import com.tormedex.manager.view.timeWindow.OrderCheckWindow;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 核算订单
 */
@ContentView(R.layout.activity_check_orde)
public class OrderCheckActivity extends BaseActivity implements OrderCheckCallback {
    @BindView
    ImageView mBack;
    @BindView
    TextView mTitle;
    @BindView
    OrderCheckWindow mOrderCheckWindow;
    @BindView
    OrderCheckInfo mOrderCheckInfo;
    @BindView
    LinearLayout ll_button_btn;
    @BindView
    Button mOver;
    @Extra
    String orderId;
    @BindView
    RelativeLayout mTopLay;

    /**
     * Fades the top bar and the status bar from transparent to the 0784dc blue over 800 ms in 40
     * ms ticks; onTimerStarted starts it.
     */
    CountDownTimer titleAnimTimer;
    @Extra("order")
    Order order;
    /**
     * Built in initData and run only from onTimerStarted, once the window's timer begins.
     */
    Task<CheckComputRes> checkComputRequest;
    /**
     * Both requests send only the day of this date. initView sets it to now, and onTimerStarted
     * replaces it with the window's time.
     */
    Date checkDate;
    private ConfirmDialog2 confirmDialog;
    private MessageDialog orderEndDialog;
    /**
     * orderEndRequest reads this field in compute and deliverResult, so it must be set before
     * executeTasks runs that task; showConfirmDialog sets it.
     */
    private boolean isSettlementSalary;
    Task<BaseResponse> orderEndRequest;

    /**
     * Only the two action strings passed by the buttons start a request; the same text is shown
     * inside the question.
     */
    private void showConfirmDialog(final String action) {
        // Dismisses any open dialog before the field is replaced, so no earlier dialog stays on
        // screen without a reference.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(this, "您确定要" + action + "？");
        confirmDialog.initView();
        // onConfirm below answers the second button (cancel_button): it carries the "确定"
        confirmDialog.setButtonTexts("取消", "确定");
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {
                showLoadingDialog();
                //这里无论是结束订单还是结算劳务费都会调用同一个接口
                if (action.equals("结算劳务费")) {
                    // Set before executing because compute copies this field into the
                    // isSettlementSalary parameter.
                    isSettlementSalary = true;
                    executeTasks(orderEndRequest);
                    new EscortSession("v54svs").initTask();
                } else if (action.equals("结束订单")) {
                    isSettlementSalary = false;
                    executeTasks(orderEndRequest);
                    new EscortSession("kzbvl8").initTask();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Reuses the confirmDialog field. Cancelling this dialog closes the screen, and its confirm
     * callback does nothing.
     */
    private void showErrorDialog(String message) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(this,  message);
        confirmDialog.initView();
        confirmDialog.applySource("OrderCheckActivity");
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        // Registers so that back_click receives BACK_CLICK events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Gives checkDate a value before the window supplies its own time in onTimerStarted.
        checkDate = new Date(System.currentTimeMillis());
        setMiuiStatusBarDark(true);
        setStatusBarTintResource(R.color.white);
        mOrderCheckWindow.setListener(this);
        mOrderCheckWindow.setOrderInfo(order);

        titleAnimTimer = new CountDownTimer(800, 40) {
            @Override
            public void onTick(long millisUntilFinished) {
                // fade the title bar in over the timer's duration
                String alpha = Integer.toHexString((int) (255 * (1 - millisUntilFinished / 800f)));
                // Pads a one-digit hex alpha so the string keeps the eight digits of #AARRGGBB.
                // For example, at millisUntilFinished 790, 255 * 0.0125 truncates to 3, giving "3"
                // and then "03". At 400 the alpha is 127, which is "7f", giving #7f0784dc. A
                // seven-digit string would be rejected by Color.parseColor.
                if (alpha.length() < 2) {
                    alpha = "0" + alpha;
                }
                setStatusBarTintColor(Color.parseColor("#" + alpha + "0784dc"));
                mTopLay.setBackgroundColor(Color.parseColor("#" + alpha + "0784dc"));
            }

            @Override
            public void onFinish() {
                // After the last tick the bar switches to the blue color resource instead of the
                // last computed alpha.
                setStatusBarTintResource(R.color.blue);
                mTopLay.setBackgroundColor(getResources().getColor(R.color.blue));
            }
        };
    }

    @Override
    protected void initData() {
        checkComputRequest = new Task<CheckComputRes>() {
            @Override
            public CheckComputRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "004005");
                params.put("orderId", orderId);
                // Formats checkDate with datePattern to keep only its date, appends " 18:10:10",
                // then parses the result with fullDateTimePattern and sends it as epoch
                // milliseconds. Any time on a given day therefore becomes that day at 18:10:10.
                params.put("time", DateUtil2.parseDate(DateUtil2.formatDateTime(checkDate.getTime(), DateUtil2.datePattern) + " 18:10:10", DateUtil2.fullDateTimePattern).getTime());
                return new SecureRequest<>(CheckComputRes.class).execute(ApiUrls.endInfoRefund, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(CheckComputRes res) {
                dismissLoadingSafe();
                // On failure the error dialog is shown instead, and cancelling it finishes the
                // activity.
                if(res.isSuccess()) {
                    mOrderCheckInfo.setData(res);
                    // stopCheck and showing the top bar wait 5400 ms after the figures are set.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mOrderCheckWindow.stopCheck();
                            mTopLay.setVisibility(View.VISIBLE);
                        }
                    }, 5400);
                }else {
                    showErrorDialog(res.getMessage());
                }
            }
        };
        orderEndRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String  , Object> params = new HashMap<>();
                params.put("appFunctionCode", "004005");
                params.put("orderId", orderId);
                // Sends the same day-plus-18:10:10 value as the calculation request, here as
                // endTime.
                params.put("endTime", DateUtil2.parseDate(DateUtil2.formatDateTime(checkDate.getTime(), DateUtil2.datePattern) + " 18:10:10", DateUtil2.fullDateTimePattern).getTime());
                params.put("isSettlementSalary",isSettlementSalary);
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.endOrder ,params ,UserPrefs.getDesToken());
            }
        
            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if(result.isSuccess()) {
                    // Settlement posts orderId with SETTLEMENT_LABOR_FEES and closes at once.
                    // Ending the order posts OVER_ORDER and closes only when the message dialog is
                    // confirmed.
                    if(isSettlementSalary) {

                        EventBus.getDefault().post(orderId, "SETTLEMENT_LABOR_FEES");
                        finish();
                        
                    } else {

                        EventBus.getDefault().post(orderId, "OVER_ORDER");
                        orderEndDialog = new MessageDialog(OrderCheckActivity.this ,
                                "订单已结束" ,
                                "查看订单详情" ,false );
                        orderEndDialog.inflateAndShow();
                        orderEndDialog.setOnConfirmListener(() -> finish());

                    }
                } else {
                    // On failure the screen stays open, so either button can be used again.
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override
    public void onFlipFinished() {
        updateTitleBar(true);
    }

    /**
     * Any BACK_CLICK event on the default bus closes this screen while it is registered.
     */
    @Subscriber(tag = "BACK_CLICK")
    void back_click(Object event) {
        finish();
    }

    /**
     * OrderCheckWindow calls this back, and it is where the accounting request is sent.
     */
    @Override
    public void onTimerStarted() {
        checkDate = mOrderCheckWindow.getTime();
        titleAnimTimer.start();
        //核算接口访问
        executeTasks(checkComputRequest);
    }

    @OnClick
    void mBack() {
        finish();
    }

    /**
     * 结束订单
     */
    @OnClick
    void mOver() {
        showConfirmDialog("结束订单");
    }

    @OnClick
    void mSettlementSalary() {
        showConfirmDialog("结算劳务费");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the window and switches the title bar to the details state, which reveals
     * ll_button_btn.
     */
    @Override
    public void onWindowClosed() {
        mOrderCheckWindow.setVisibility(View.GONE);
        updateTitleBar(false);
    }

    /**
     * true labels the bar for the check page. false labels it for the details page and also shows
     * the action buttons.
     */
    public void updateTitleBar(boolean isCheckPage) {
        setMiuiStatusBarDark(false);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setTextColor(getResources().getColor(R.color.white));

        if (isCheckPage) {
            mTitle.setText("核算订单");
        } else {
            mTitle.setText("核算详情");
            ll_button_btn.setVisibility(View.VISIBLE);
        }
    }
}
