/*
 * Asks the server whether the current user has WeChat bound, using a background Task submitted to
 * the application's task runner. Admin accounts call one endpoint with no parameters, and other
 * accounts call the escorter info endpoint with their user id. When a successful reply says the
 * account is unbound and the "adminLoginInputState" flag in the "basics" preferences is set, a
 * WechatBindDialog is shown. The flag is then cleared, so the prompt appears once per time the
 * flag is set.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.res.NurRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialog.WechatBindDialog;

import java.util.HashMap;
import java.util.Map;

public class BindWeixinChecker {
    private WechatBindDialog bindWeixinDialog;
    /**
     * Holds the most recently submitted task. Each call to checkBindWeixin replaces it.
     */
    Task<NurRes> bindWeixinTask;

    public void checkBindWeixin(Context context) {
        bindWeixinTask = new Task<NurRes>() {
            @Override
            public NurRes compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(NurRes.class);
                } else { // 判断是否绑定微信
                    Map<String, Object> params = new HashMap<>();
                    // The account type picks the endpoint. Only the non-admin branch adds the
                    // "cId" parameter, and both branches send the stored token.
                    if (UserPrefs.getAccountType() == AccountType.Admin) { // 如果是管理员走此接口
                        return new SecureRequest<>(NurRes.class).execute("http://api.example/api/user/wether/bindWeixin", params, UserPrefs.getDesToken());
                    } else { // 如果是护工/护士走此接口
                        params.put("cId", UserPrefs.getUserId());
                        return new SecureRequest<>(NurRes.class).execute(ApiUrls.escorterInfo, params, UserPrefs.getDesToken());
                    }

                }
            }

            @Override
            public void deliverResult(NurRes response) {
                if (response.isSuccess()) {
                    // The flag is read before it is cleared below. It is true only if something
                    // set it since the last successful check.
                    boolean state = UserPrefs.getBoolean("basics", "adminLoginInputState");
                    boolean weixinBound = response.isBindWeixinEscortApp();
                    if (state && !weixinBound) {
                        // Any dialog from an earlier check that is still showing is closed first,
                        // so at most one bind dialog from this checker is on screen.
                        if (bindWeixinDialog != null && bindWeixinDialog.isShowing()) {
                            bindWeixinDialog.dismiss();
                        }
                        bindWeixinDialog = new WechatBindDialog(context);
                        bindWeixinDialog.initView();
                    }
                    // The flag is cleared only inside the success branch. A failed reply leaves it
                    // set, so a later check can still show the prompt.
                    UserPrefs.putBooleanInFile("basics", "adminLoginInputState", false);
                }
            }
        };
        MyApplication.getAppCache().submit(bindWeixinTask);
    }
}
