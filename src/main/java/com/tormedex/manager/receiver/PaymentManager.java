/*
 * Runs a hospital purchase payment through WeChat or Alipay and reports a PayStatus to a
 * PayCallback. pay2 registers this object on the event bus, then either launches
 * WXPayEntryActivity with the purchase extras or fetches Alipay order parameters from the server
 * and runs the Alipay SDK on a background thread. The outcome arrives as a PayRecord posted under
 * PAYMENT_SUCCESS_CALLBACK, which unregisters the manager and, when needCheck is set, polls the
 * server check endpoint before reporting success. The context must be a BaseActivity, and an
 * Activity for Alipay, because both paths cast it.
 */
package com.tormedex.manager.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.alipay.sdk.app.PayTask;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.pay.AlipayParams;
import com.tormedex.manager.model.pay.PayState;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PaymentManager {
    private Context context;
    private boolean needCheck;
    private PayCallback callback;
    private String hospitalId;
    private int months;
    private int vipLevel;

    /**
     * needCheck decides whether an apparent success is confirmed with the server before the
     * callback hears of it; months and vipLevel are sent with either payment path.
     */
    public PaymentManager(Context context, boolean needCheck, float amount, int months, PayCallback callback, int vipLevel) {
        this.context = context;
        this.needCheck = needCheck;
        this.months = months;
        this.callback = callback;
        this.vipLevel = vipLevel;
    }

    /**
     * Creates the Alipay task, shows an empty loading message and hands the task to the activity
     * to run; compute asks the server for order parameters, and deliverResult hides the loader,
     * then either starts the SDK payment or posts a FAIL record carrying the server message.
     */
    private void startAlipay(String hospitalId) {
        alipayTask = new Task<AlipayParams>() {

            @Override
            public AlipayParams compute() {
                // A blank base address returns a locally built AlipayParams instead of calling the
                // server.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    return ModelUtils.buildModel(AlipayParams.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    params.put("months",months);
                    params.put("vipLevel", vipLevel);
                    Log.i("qqqqq", "支付宝: "+vipLevel);
                    SecureRequest request = new SecureRequest(AlipayParams.class);
                    return (AlipayParams) request.execute("http://api.example/api/hospital/pay/app/alipay", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(AlipayParams response) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (response.isSuccess()) {
                    // PayTask.pay blocks until the payment UI finishes, so it runs on a new
                    // thread, and the record is posted from that thread.
                    new Thread(() -> {
                        PayRecord record = new PayRecord();
                        record.payRecordId = response.getPayRecordId();
                        record.payOrderNo= response.getPayOderNo();
                        record.payOrderId = response.getPayOrderId();

                        // The order identifiers are saved in preferences under the keys
                        // payRecordId, payOderNo and payOderId before the SDK is called.
                        UserPrefs.putString("payRecordId", record.payRecordId);
                        UserPrefs.putString("payOderNo", record.payOrderNo);
                        UserPrefs.putString("payOderId", record.payOrderId);

                        // payWay 2 marks the record as an Alipay payment; the server check sends
                        // this value back.
                        record.payWay = 2;
                        PayTask task = new PayTask((Activity) context);
                        String result = task.pay(response.getPayInfo(), true);
                        try {
                            // Takes the first ';'-separated segment and the text between its first
                            // '{' and '}'; for a result such as resultStatus={6001};memo={} this
                            // gives 6001, which maps to code 5 and CANCEL. A null result or a
                            // segment without braces throws and lands in the catch.
                            String resultCode = result.split(";")[0].substring(result.split(";")[0].indexOf("{") + 1, result.split(";")[0].indexOf("}"));
                            int code;
                            switch (resultCode) {
                                case "9000":
                                    code = 0;
                                    break;
                                case "8000":
                                    code = 1;
                                    break;
                                case "6004"://支付结果未知
                                    code = 2;
                                    break;
                                case "4000"://订单支付失败
                                    code = 3;
                                    break;
                                case "5000"://重复请求
                                    code = 4;
                                    break;
                                case "6001"://用户中途取消
                                    code = 5;
                                    break;
                                case "6002"://网络连接出错
                                    code = 6;
                                    break;
                                default:
                                    code = -1;
                                    break;
                            }

                            // Codes 0 to 2, including the unknown-result 6004, count as SUCCESS
                            // and so go on to the server check when needCheck is set; 5 is CANCEL
                            // and every other code is FAIL with a message.
                            switch (code) {
                                case 0:
                                    record.status = PayStatus.SUCCESS;//支付成功
                                    break;
                                case 1:
                                    record.status = PayStatus.SUCCESS;//支付成功
                                    break;
                                case 2:
                                    record.status = PayStatus.SUCCESS;//结果未知
                                    break;

                                case 3:
                                    record.status = PayStatus.FAIL;
                                    record.message = "订单支付失败！";
                                    break;
                                case 4:
                                    record.status = PayStatus.FAIL;
                                    record.message = "请勿重复支付！";
                                    break;
                                case 5:
                                    record.status = PayStatus.CANCEL;//支付取消
                                    record.message = "您取消了支付！";
                                    break;
                                case 6:
                                    record.status = PayStatus.FAIL;
                                    record.message = "网络连接出错！";
                                    break;
                                default:
                                    record.status = PayStatus.FAIL;
                                    record.message = "未知错误！";
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            record.status = PayStatus.FAIL;
                            record.message = "支付状态解析错误！";
                        }
                        // The manager, registered in pay2, receives this in
                        // payment_success_callback.
                        EventBus.getDefault().post(record, "PAYMENT_SUCCESS_CALLBACK");
                    }).start();

                } else {
                    ((BaseActivity) context).showMessage(response.getMessage());
                    // A server refusal goes through the same event path, after its message is
                    // shown.
                    PayRecord record = new PayRecord();
                    record.status = PayStatus.FAIL;
                    record.message = response.getMessage();
                    EventBus.getDefault().post(record, "PAYMENT_SUCCESS_CALLBACK");
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(alipayTask);
    }

    private void startWeChat(String hospitalId) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("type", "buyHospital");
        intent.putExtra("hospitalId", hospitalId);
        intent.putExtra("months", months);
        intent.putExtra("vipLevel", vipLevel);
        context.startActivity(intent);
    }

    /**
     * payType 0 is WeChat and 1 is Alipay; any other value starts no payment. hospitalId is kept
     * in the field because the later check task reads it from there.
     */
    public void pay2(int payType,String hospitalId) {
       // 0: wx 1-alipay
        EventBus.getDefault().register(this);
        this.hospitalId = hospitalId;
        switch (payType) {
            case 0:
                startWeChat(hospitalId);
                break;
            case 1:
                startAlipay(hospitalId);
                break;
            default:
                break;
        }
    }

    /**
     * Counts unconfirmed checks; checking stops with FAIL once it has reached 5.
     */
    int retryCount = 0;

    @Subscriber(tag = "PAYMENT_SUCCESS_CALLBACK")
    void payment_success_callback(PayRecord record) {
        EventBus.getDefault().unregister(this);
        try {
            if (record.status == PayStatus.SUCCESS) {
                ((BaseActivity) context).showLoadingMessage("确认收款中请稍后...");
                if (needCheck) {
                    checkTask = new Task<PayState>() {
                        @Override
                        public PayState compute() {
                            if (StringUtils.isNullOrBlank("http://api.example")) {
                                return ModelUtils.buildModel(PayState.class);
                            } else {
                                Map<String, Object> params = new HashMap<>();
                                // hospitalId here is the field set by pay2, not a parameter.
                                params.put("hospitalId", hospitalId);
                                params.put("payRecordId", record.payRecordId);
                                params.put("payOderNo", record.payOrderNo);
                                params.put("payWay", record.payWay);
                                params.put("payOrderId", record.payOrderId);
                                SecureRequest request = new SecureRequest(PayState.class);
                                return (PayState) request.execute("http://api.example/api/hospital/pay/check", params, UserPrefs.getDesToken());
                            }
                        }

                        @Override
                        public void deliverResult(PayState response) {
                            if (response.isSuccess()) {
                                // Every successful check response posts INSTITUTIONAL_INFORMATION,
                                // whether or not state is 1.
                                EventBus.getDefault().post(new Object(),"INSTITUTIONAL_INFORMATION");
                                // State 1 confirms the payment; any other state retries until the
                                // count runs out.
                                if (response.getState() == 1) {
                                    ((BaseActivity) context).dismissLoadingSafe();
                                    polling = false;
                                    callback.onPayResult(PayStatus.SUCCESS, "");
                                } else {
                                    if (retryCount < 5) {
                                        ((BaseActivity) context).dismissLoadingSafe();
                                        polling = true;
                                        retryCount++;
                                        record.status = PayStatus.SUCCESS;
                                        payment_success_callback(record);
                                    } else {
                                        ((BaseActivity) context).dismissLoadingSafe();
                                        callback.onPayResult(PayStatus.FAIL, "未查询到支付记录！");
                                    }
                                }
                            } else {
                                ((BaseActivity) context).dismissLoadingSafe();
                                callback.onPayResult(PayStatus.FAIL, response.getMessage());
                            }
                        }

                    };

                    if (polling) {
                        new Handler().postDelayed(() -> {
                            ((BaseActivity) context).executeTasks(checkTask);
                        }, 5000);
                    } else {
                        new Handler().postDelayed(() -> {
                            ((BaseActivity) context).executeTasks(checkTask);
                        }, 2000);
                    }
                } else {
                    // Without needCheck, a SUCCESS record is reported at once.
                    callback.onPayResult(PayStatus.SUCCESS, "");
                }
            } else {
                // CANCEL and FAIL records are passed on with their message.
                callback.onPayResult(record.status, record.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set once a retry is scheduled, switching the check delay from 2000 to 5000 ms.
     */
    private boolean polling = false;
    /**
     * Rebuilt on each check so that compute sees the current record.
     */
    private Task<PayState> checkTask;
    private Task<AlipayParams> alipayTask;

    public enum PayStatus {
        SUCCESS, FAIL, CANCEL;
    }

    /**
     * Carries a payment outcome over the event bus; in this class, only the Alipay path fills
     * payWay and the three identifiers.
     */
    public static class PayRecord {
        public PayStatus status;
        public String message;
        public String payRecordId;
        public String payOrderNo;
        public String payOrderId;
        public int payWay;
    }


    public interface PayCallback {
        /**
         * onPayResult forwards to onReceiveResult, which does nothing by default, so an
         * implementer may override either one.
         */
        default void onPayResult(PayStatus status, String message) { onReceiveResult(status, message); }

        default void onReceiveResult(PayStatus status, String message) { }
    }
}
