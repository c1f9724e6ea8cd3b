/*
 * Runs an in-app purchase for one of four product kinds. Each start method stores the order
 * fields, resets the retry state, registers this presenter on the EventBus, then either runs the
 * Alipay flow or opens the WX pay entry screen. The Alipay path asks the server for order data and
 * hands it to the Alipay SDK on a worker thread. It maps the SDK result code to a
 * PaymentManager.PayRecord, then passes that record to paymentSuccessCallback on the UI thread.
 * That callback unregisters from the bus and polls the server's pay-check endpoint until the
 * payment is confirmed or the re-checks run out, and it reports the outcome to the last attached
 * observer.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.alipay.sdk.app.PayTask;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.PayCallback;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.pay.AlipayParams;
import com.tormedex.manager.model.pay.PayState;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.receiver.PaymentManager;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * One presenter holds one order at a time in its fields, and each start call overwrites only the
 * fields it takes. The other fields keep their values from earlier calls. The context passed in
 * must be a BaseActivity, because every UI step casts to it.
 */
public class AlipayPresenter implements DataCallback {

    /**
     * Each start method sets this to the last element of observers. It keeps its earlier value
     * (null at first) when observers is empty, and the pay-check step calls onPayResult on it.
     */
    private PayCallback lastObserver;
    private Context context;
    private Task<AlipayParams> alipayLoader;
    private Task<PayState> payStateLoader;
    private boolean isYear;
    private int month;
    private List<PayCallback> observers = new ArrayList<>();
    /**
     * Counts the server re-checks done by paymentSuccessCallback. Each start method resets it to
     * 0, and a re-check is made only while it is below 5.
     */
    int retryCount = 0;
    /**
     * Chooses the delay before a pay check: false gives 2000 ms for the first check, and true
     * gives 5000 ms for each re-check.
     */
    private boolean isRetrying = false;
    /**
     * startAlipayPay sends only the fields that match payType, while launchWxPayEntry forwards all
     * of them.
     */
    private String accountId,hospitalId,walletId,screenId,payType;
    private float amount;

    @Override
    public void attachObserver(Object observer) {
        // The cast throws ClassCastException for any object that is not a PayCallback.
        addObserver((PayCallback) observer);
    }

    @Override
    public void detachObserver(Object observer) {
        removeObserver((PayCallback) observer);
    }

    /**
     * 数据展示 屏幕
     * @param month 购买时长
     * @param payWay 0是微信  1支付宝
     */
    public void startDisplayScreenPay(Context context,int month,String screenId, int payWay,String payType) {
        // The matching unregister is in paymentSuccessCallback, so the registration stays in place
        // while the payment result is pending.
        EventBus.getDefault().register(this);
        //取最后一个观察者
        for (PayCallback observer : observers) {
            lastObserver = observer;
        }
        this.context = context;
        this.month = month;
        this.screenId = screenId;
        this.payType = payType;
        // A new purchase starts with its own full set of re-checks and the short first delay.
        retryCount = 0;
        isRetrying = false;
        // payWay 1 runs the Alipay flow and 0 opens the WX entry screen. Any other value does
        // nothing beyond the bus registration above.
        switch (payWay) {
            case 1:
                startAlipayPay();
                break;
            case 0:
                launchWxPayEntry();
                break;
        }
    }

    /**
     * 立屏
     * @param month 购买时长
     * @param accountId id
     * @param payWay 0是微信  1支付宝
     */
    public void startVerticalScreenPay(Context context, int month,String accountId, int payWay,String payType) {
        // Same sequence as startDisplayScreenPay, but the order is keyed by accountId and screenId
        // is left as it was.
        EventBus.getDefault().register(this);
        //取最后一个观察者
        for (PayCallback observer : observers) {
            lastObserver = observer;
        }
        this.context = context;
        this.accountId = accountId;
        this.month = month;
        this.payType = payType;
        retryCount = 0;
        isRetrying = false;
        switch (payWay) {
            case 1:
                startAlipayPay();
                break;
            case 0:
                launchWxPayEntry();
                break;
        }
    }

    /**
     * 即时服务
     * @param isYear  是否按年购买服务
     * @param payWay 支付方式 0是微信  1支付宝
     * @param payType 支付类型码
     */
    public void startInstantServicePay(Context context, String hospitalId, boolean isYear, int payWay,String payType) {
        // Same sequence, keyed by hospitalId. month is not set here, so it keeps its earlier
        // value.
        EventBus.getDefault().register(this);
        //取最后一个观察者
        for (PayCallback observer : observers) {
            lastObserver = observer;
        }
        this.context = context;
        this.hospitalId = hospitalId;
        // Becomes buyType 1 (year) or 0 in the Alipay request.
        this.isYear = isYear;
        this.payType = payType;
        retryCount = 0;
        isRetrying = false;
        switch (payWay) {
            case 1:
                startAlipayPay();
                break;
            case 0:
                launchWxPayEntry();
                break;
        }
    }

    /**
     * 钱包充值
     * @param walletId id
     * @param amount 充值金额
     * @param payWay 支付方式 0是微信  1支付宝
     * @param payType 支付类型码
     */
    public void startWalletRecharge(Context context, String walletId, float amount, int payWay,String payType) {
        // Same sequence for a wallet top-up, keyed by walletId with a float amount.
        EventBus.getDefault().register(this);
        //取最后一个观察者
        for (PayCallback observer : observers) {
            lastObserver = observer;
        }
        this.context = context;
        this.walletId = walletId;
        this.amount = amount;
        this.payType = payType;
        retryCount = 0;
        isRetrying = false;
        switch (payWay) {
            case 1:
                startAlipayPay();
                break;
            case 0:
                launchWxPayEntry();
                break;
        }
    }


    /**
     * Builds a Task whose compute runs the order request and whose deliverResult starts the SDK.
     * The loading dialog is shown before the task is executed, and deliverResult dismisses it on
     * both branches.
     */
    private void startAlipayPay() {
        alipayLoader = new Task<AlipayParams>() {
            @Override
            public AlipayParams compute() {
                AlipayParams res;
                // ModelUtils.buildModel is used only when the base address literal is blank.
                // Otherwise the real request below is made.
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    res = ModelUtils.buildModel(AlipayParams.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    String url  = "";
                    // payType must not be null, since equals is called on it. If it matches none
                    // of the four codes, url stays empty and params stays empty.
                    if (payType.equals("verticalScreen")){
                        params.put("accountId",accountId);
                        params.put("month",month);
                        url = "http://api.service.example/api/escort/vertical/screen/app/alipay";
                        Log.i("dev", "支付宝: 买立屏服务");
                    }else if (payType.equals("InstantService")){
                        params.put("hospitalId",hospitalId);
                        params.put("buyType",isYear ? 1 : 0);
                        url = "http://api.service.example/api/immediately/service/hospital/pay/app/alipay";
                        Log.i("dev", "支付宝: 买即时服务");
                    }else if (payType.equals("WalletRecharge")){
                        params.put("walletId",walletId);
                        params.put("amount",amount);
                        url = "http://api.service.example/api/account/recharge/app/alipay";
                        Log.i("dev", "支付宝: 钱包充值");
                    }
                    else if (payType.equals("DisplayScreen")){
                        params.put("screenId",screenId);
                        params.put("month",month);
                        url = "http://api.service.example/api/data/screen/app/alipay";
                        Log.i("dev", "支付宝: 数据展示屏幕");
                    }
                    // Sends params with the DES token stored in UserPrefs. The parsed AlipayParams
                    // carries the success flag, the message, the record and order ids, and the pay
                    // info string for the SDK.
                    res = new SecureRequest<>(AlipayParams.class).execute(url,params, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(AlipayParams res) {
                ((BaseActivity)context).dismissLoadingSafe();
                // On failure the server message is shown and the flow stops there. On success the
                // SDK call runs on a new thread, because PayTask.pay blocks until the Alipay
                // screen returns.
                if (res.isSuccess()) {
                    new Thread(() -> {
                        PaymentManager.PayRecord record = new PaymentManager.PayRecord();
                        record.payRecordId = res.getPayRecordId();
                        record.payOrderNo = res.getPayOderNo();
                        record.payOrderId = res.getPayOrderId();
                        // The value 2 is sent to the check endpoint as the record's payWay.
                        record.payWay = 2;//支付宝
                        PayTask alipay = new PayTask((Activity) context);
                        // The second argument, true, asks the SDK to show its own loading view
                        // while paying.
                        String result = alipay.pay(res.getPayInfo(), true);
                        try {
                            // For a result like resultStatus={9000};memo={};result={...}, the
                            // first ';' part is taken and the text between its first '{' and first
                            // '}' becomes the state, here 9000.
                            String[] split = result.split(";");
                            String state = split[0].substring(
                                    split[0].indexOf("{") + 1,
                                    split[0].indexOf("}"));
                            // 9000, 8000 and 6004 are all recorded as SUCCESS, so each goes on to
                            // the server check. 6001 is CANCEL, and every other code is FAIL with
                            // a message.
                            switch (state) {
                                case "9000":
                                    record.status = PaymentManager.PayStatus.SUCCESS;
                                    break;
                                case "8000":
                                    record.status = PaymentManager.PayStatus.SUCCESS;
                                    break;
                                case "6004":
                                    record.status = PaymentManager.PayStatus.SUCCESS;
                                    break;
                                case "4000":
                                    record.status = PaymentManager.PayStatus.FAIL;
                                    record.message = "订单支付失败！";
                                    break;
                                case "5000":
                                    record.status = PaymentManager.PayStatus.FAIL;
                                    record.message = "请勿重复支付！";
                                    break;
                                case "6001":
                                    record.status = PaymentManager.PayStatus.CANCEL;
                                    record.message = "您取消了支付！";
                                    break;
                                case "6002":
                                    record.status = PaymentManager.PayStatus.FAIL;
                                    record.message = "网络连接出错！";
                                    break;
                                default:
                                    record.status = PaymentManager.PayStatus.FAIL;
                                    record.message = "未知错误！";
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            record.status = PaymentManager.PayStatus.FAIL;
                            record.message = "支付状态解析错误！";
                        }

                        ((BaseActivity) context).runOnUiThread(() -> paymentSuccessCallback(record));
                    }).start();
                } else {
                    ((BaseActivity)context).showMessage(res.getMessage());
                }
            }
        };

        ((BaseActivity)context).showLoadingMessage("支付中...");
        ((BaseActivity)context).executeTasks(alipayLoader);
    }

    /**
     * Passes every order field as an extra whatever payType is, so the entry screen must pick the
     * fields it needs from the type extra. month is put twice with the same value.
     */
    private void launchWxPayEntry(){
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("type",payType);
        intent.putExtra("accountId",accountId);
        intent.putExtra("month",month);
        intent.putExtra("screenId",screenId);
        intent.putExtra("month",month);
        intent.putExtra("hospitalId",hospitalId);
        intent.putExtra("isYear",isYear);
        intent.putExtra("walletId",walletId);
        intent.putExtra("amount",amount);
        context.startActivity(intent);
    }

    public void addObserver(PayCallback observer) {
        // Null and duplicates are ignored, so each observer appears at most once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(PayCallback observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }


    /**
     * Runs when the Alipay thread hands over a record, and also whenever a PayRecord is posted
     * under this tag while the presenter is registered.
     */
    @Subscriber(tag = "PAYMENT_SUCCESS_CALLBACK")
    void paymentSuccessCallback(PaymentManager.PayRecord record) {
        // Unregisters before anything else, so later events under the tag no longer reach this
        // presenter. The re-check path calls this method directly and does not register again.
        EventBus.getDefault().unregister(this);
        // Only SUCCESS records are checked with the server. CANCEL and FAIL records just show
        // record.message.
        if (record.status == PaymentManager.PayStatus.SUCCESS) {
            ((BaseActivity) context).showLoadingMessage("确认收款中请稍后...");
            payStateLoader = new Task<PayState>() {
                @Override
                public PayState compute() {
                    PayState res;
                    if (StringUtils.isNullOrBlank("http://api.service.example")) {
                        res = ModelUtils.buildModel(PayState.class);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("payRecordId", record.payRecordId);
                        params.put("payOderNo", record.payOrderNo);
                        params.put("payWay", record.payWay);
                        params.put("payOrderId", record.payOrderId);
                        SecureRequest<PayState> request = new SecureRequest<>(PayState.class);
                        res = request.execute("http://api.service.example/api/hospital/pay/check", params, UserPrefs.getDesToken());
                    }
                    return res;
                }

                @Override
                public void deliverResult(PayState res) {
                    // Three outcomes follow: confirmed (state 1), not yet recorded (re-check), or
                    // request failure. Each one that ends the flow dismisses the loading dialog
                    // and tells lastObserver.
                    if (res.isSuccess()) {
                        if (res.getState() == 1) {//已支付成功
                            ((BaseActivity)context).dismissLoadingSafe();
                            ((BaseActivity) context).showMessage("支付完成！");
                            // Posts an empty object under SAVE_VERTICAL_SCREEN_INFO for every
                            // confirmed payment, whatever payType was.
                            EventBus.getDefault().post(new Object(), "SAVE_VERTICAL_SCREEN_INFO");
                            lastObserver.onPayResult(PaymentManager.PayStatus.SUCCESS, "");
                        } else {//未查询到支付记录 重新循环操作
                            // retryCount goes from 0 up to 5. That allows five re-checks after the
                            // first check, six checks in all, before the failure branch below.
                            if (retryCount < 5) {
                                ((BaseActivity)context).dismissLoadingSafe();
                                isRetrying = true;
                                retryCount++;
                                // Keeps the record on the SUCCESS branch of the recursive call,
                                // which builds a new payStateLoader and waits 5000 ms.
                                record.status = PaymentManager.PayStatus.SUCCESS;
                                paymentSuccessCallback(record);
                            } else {
                                ((BaseActivity)context).dismissLoadingSafe();
                                ((BaseActivity) context).showMessage("未查询到支付记录！");
                                lastObserver.onPayResult(PaymentManager.PayStatus.FAIL, "未查询到支付记录");
                            }
                        }
                    } else {
                        ((BaseActivity)context).dismissLoadingSafe();
                        ((BaseActivity) context).showMessage(res.getMessage());
                        // A failed check request ends the flow at once, with no re-check.
                        lastObserver.onPayResult(PaymentManager.PayStatus.FAIL, res.getMessage());
                    }
                }
            };

            // new Handler() uses the calling thread's Looper. The Task is executed only after the
            // delay, 5000 ms for a re-check and 2000 ms for the first check.
            if (isRetrying) {
                new Handler().postDelayed(() -> ((BaseActivity)context).executeTasks(payStateLoader), 5000);
            } else {
                new Handler().postDelayed(() -> ((BaseActivity)context).executeTasks(payStateLoader), 2000);
            }

        } else {
            ((BaseActivity) context).showMessage(record.message);
        }
    }

}
