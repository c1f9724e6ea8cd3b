/*
 * Receives WeChat callbacks for this app. The intent that starts or reuses the activity is handed
 * to the WeChat API, which calls back onReq or onResp. A message shown from WeChat sends the user
 * to the start screen. A finished request shows a toast for denial or cancellation, and a
 * successful login authorization posts its code on the event bus under the WECHAT_LOGIN_CODE tag.
 * The activity finishes after every response and after a shown message.
 */
package com.tormedex.manager.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tormedex.manager.activitys.StartActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.view.TopAnimatedToast;

import org.simple.eventbus.EventBus;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {


    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI wxApi;
    /**
     * Holds the last authorization code received; the event bus post is what delivers it.
     */
    private String code;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Any exception while WeChat parses the intent is printed and swallowed, so onCreate still
        // completes.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent consistent with the one just handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                // The type check guards the cast, since the command code alone does not guarantee
                // the request class.
                if (req instanceof ShowMessageFromWX.Req) {
                    ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                    WXMediaMessage wxMsg = showReq.message;
                    String extInfo = wxMsg.messageExt;
                    //跳转到APP主页面
                    startActivity(new Intent(this, StartActivity.class));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        // Results of sharing to WeChat are ignored
        if (resp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Error codes other than these three fall through with no message; only a SendAuth
            // response with ERR_OK carries a login code.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    TopAnimatedToast
                            .create(WXEntryActivity.this)
                            .setMessage("用户拒绝授权")
                            .show();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    TopAnimatedToast
                            .create(WXEntryActivity.this)
                            .setMessage("用户取消")
                            .show();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    if (resp instanceof SendAuth.Resp) {
                        code = ((SendAuth.Resp) resp).code;
                        EventBus.getDefault().post(code, "WECHAT_LOGIN_CODE");
                    }
                    break;
            }
        }
        // Runs for every response type, including ignored share results, so the activity never
        // stays on top after WeChat replies.
        finish();
    }
}
