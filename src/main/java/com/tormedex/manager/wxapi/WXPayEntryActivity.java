/*
 * Starts a WeChat Pay payment and relays its outcome. The type extra chooses which order the
 * server should create; initView reads all extras and runs payTask, which initData must have built
 * beforehand. The task posts the matching parameters to the chosen endpoint with the user's token.
 * On success it stores the returned record id, order number and order id in fields and in
 * UserPrefs, then sends a PayReq to WeChat. WeChat's reply is dispatched by handleIntent to
 * onResp, which maps the error code to a PayRecord, posts it on the event bus and finishes.
 */
package com.tormedex.manager.wxapi;

import android.content.Intent;
import android.util.Log;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.pay.WxPayParams;
import com.tormedex.manager.receiver.PaymentManager;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {


    /**
     * Built in initData and run once from initView.
     */
    Task<WxPayParams> payTask;
    IWXAPI wxApi;
    /**
     * These three ids are set only when the server creates an order, and are copied into the
     * PayRecord when WeChat replies.
     */
    String payRecordId;
    String payOrderNo;
    String payOrderId;
    private String hospitalId = "";
    /**
     * Overwritten in initView, becoming 0 when the extra is missing.
     */
    private int months = 1;

    /**
     * Selects the endpoint in payTask: verticalScreen, buyHospital, InstantService, WalletRecharge
     * or DisplayScreen.
     */
    private String type = "";
    private String accountId = "";
    /**
     * Sent by the verticalScreen and DisplayScreen branches, while months is sent by buyHospital.
     */
    private int month = 0;

    /**
     * Only the InstantService branch reads it, turning it into buyType.
     */
    private boolean isYear;
    private int vipLevel;

    //钱包充值
    private String walletId;
    private float amount;

    //数据展示屏
    private  String screenId;

    @Override
    protected void initView() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Handling the start intent too means a WeChat reply that launches this activity reaches
        // onResp, before the order extras are read.
        wxApi.handleIntent(getIntent(), this);

        type = getIntent().getStringExtra("type");

        hospitalId = getIntent().getStringExtra("hospitalId");
        months = getIntent().getIntExtra("months", 0);
        vipLevel = getIntent().getIntExtra("vipLevel", 0);

        accountId  = getIntent().getStringExtra("accountId");
        month = getIntent().getIntExtra("month", 0);

        isYear = getIntent().getBooleanExtra("isYear", false);

        walletId = getIntent().getStringExtra("walletId");
        amount = getIntent().getFloatExtra("amount", 0);
        screenId =  getIntent().getStringExtra("screenId");

        // The loading indicator stays up until deliverResult dismisses it.
        showLoadingMessage("");

        // payTask must already be assigned by initData, and it reads the fields set above, so the
        // extras are read before the task runs.
        executeTasks(payTask);
    }

    @Override
    protected void initData() {
        payTask = new Task<WxPayParams>() {
            @Override
            public WxPayParams compute() {
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    return ModelUtils.buildModel(WxPayParams.class);
                } else {
                    // The map holds only the keys of the chosen branch; for example buyHospital
                    // with months 3 and vipLevel 2 sends hospitalId, months=3 and vipLevel=2.
                    Map<String, Object> map = new HashMap<>();
                    String pay = "";
                    // Type comparison is case-sensitive, and a type matching no branch leaves both
                    // pay and the map empty.
                    if(type.equals("verticalScreen")){
                        map.put("accountId",accountId);
                        map.put("month",month);
                        Log.i("WXPay", "微信: "+"买立屏服务");
                        pay = "http://api.example/api/escort/vertical/screen/app/wxpay";
                    }else if( type.equals("buyHospital")){
                        map.put("hospitalId", hospitalId);
                        map.put("months", months);
                        map.put("vipLevel", vipLevel);
                        Log.i("WXPay", "微信: "+"买医院");
                        pay = "http://api.example/api/hospital/pay/app/wxpay";
                    }else if(type.equals("InstantService")){
                        map.put("hospitalId", hospitalId);
                        map.put("buyType", isYear ? 1 : 0);
                        Log.i("WXPay", "微信: "+"买即时服务");
                        // buyType  0  月，1  年
                        pay = "http://api.example/api/immediately/service/hospital/pay/app/wxpay";
                    }else if(type.equals("WalletRecharge")){
                        map.put("walletId",walletId);
                        map.put("amount", amount);
                        Log.i("WXPay", "微信: "+"钱包充值");
                        pay = "http://api.example/api/account/recharge/app/wxpay";
                    }else if (type.equals("DisplayScreen")){
                        map.put("screenId",screenId);
                        map.put("month", month);
                        Log.i("WXPay", "微信: "+"数据展示屏幕");
                        pay = "http://api.example/api/data/screen/app/wxpay";
                    }
                    // The token from UserPrefs.getDesToken goes with the request, and the response
                    // is parsed into WxPayParams.
                    return new SecureRequest<>(WxPayParams.class)
                            .execute(pay, map, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(WxPayParams result) {
                // Dismissed before branching, so the indicator closes on both success and failure.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    payRecordId = result.getPayRecordId();
                    payOrderNo = result.getPayOderNo();
                    payOrderId = result.getPayOrderId();
                    // Persisted under these exact key spellings, so any reader must use the same
                    // keys.
                    UserPrefs.putString("payRecordId", payRecordId);
                    UserPrefs.putString("payOderNo", payOrderNo);
                    UserPrefs.putString("payOderId", payOrderId);
                    //进行微信支付操作
                    PayReq request = new PayReq();
                    // Apart from appId, every field is copied unchanged from the server response,
                    // because the returned sign was computed over those values.
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = result.getPartnerId();
                    request.prepayId = result.getPrepayId();
                    request.packageValue = result.getPackageValue();
                    request.nonceStr = result.getNonceStr();
                    request.timeStamp = result.getTimeStamp();
                    request.sign = result.getSign();
                    // The payment result comes back later through onResp, not from this call.
                    wxApi.sendReq(request);
                } else {
                    // On failure the server message is shown and the activity closes without
                    // contacting WeChat.
                    showMessage(result.getMessage());
                    PaymentManager.PayRecord payRecord = new PaymentManager.PayRecord();
                    payRecord.status = PaymentManager.PayStatus.FAIL;
                    payRecord.message = result.getMessage();
                    finish();
                }
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * 微信支付事件的回调
     **/
    @Override
    public void onResp(BaseResp resp) {
        // Only pay and mini program launch responses are handled; any other type leaves the
        // activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PaymentManager.PayRecord payRecord = new PaymentManager.PayRecord();
            payRecord.payRecordId = payRecordId;
            payRecord.payOrderNo = payOrderNo;
            payRecord.payOrderId = payOrderId;
            payRecord.payWay = 1;
            // Codes follow BaseResp: 0 is success, -1 a general error, -2 a user cancel; for
            // example errCode -2 yields CANCEL with the cancel message.
            switch (resp.errCode) {
                case 0:
                    payRecord.status = PaymentManager.PayStatus.SUCCESS;
                    payRecord.message = "";
                    break;
                case -1:
                    payRecord.status = PaymentManager.PayStatus.FAIL;
                    String errStr = resp.errStr;
                    // WeChat may leave errStr empty, so a fixed fallback message is used.
                    if (errStr == null) {
                        payRecord.message = "未知错误！";
                    } else {
                        payRecord.message = errStr;
                    }
                    break;
                case -2:
                    payRecord.status = PaymentManager.PayStatus.CANCEL;
                    payRecord.message = "您取消了支付！";
                    break;
                default:
                    payRecord.status = PaymentManager.PayStatus.FAIL;
                    payRecord.message = "未知错误";
                    break;
            }
            // Posted under this tag for every outcome, including failure and cancel, so
            // subscribers must check status.
            EventBus.getDefault().post(payRecord, "PAYMENT_SUCCESS_CALLBACK");
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The type code alone decides this cast; this branch neither posts an event nor
            // finishes the activity.
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProgramResp.extMsg;
        }
    }
}
