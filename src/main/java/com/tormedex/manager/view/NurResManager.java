/*
 * Fetches the signed-in account's WeChat binding state from the server and passes the outcome to
 * the rest of the app. startLoading builds a Task whose compute picks the request by account type
 * and whose deliverResult posts a successful response on the EventBus and saves the binding flag
 * in UserPrefs. The task is then handed to the app cache's submit.
 */
package com.tormedex.manager.view;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.NurRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class NurResManager {

    private static NurResManager instance;

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls cannot
     * build two.
     */
    public static synchronized NurResManager getInstance() {
        if (instance == null) {
            instance = new NurResManager();
        }
        return instance;
    }

    private NurResManager() {

    }

    Task<NurRes> bindingLoader;

    public void startLoading() {
        bindingLoader = new Task<NurRes>() {
            @Override
            public NurRes compute() {
                NurRes user;
                if (TextUtils.isEmpty("http://service.example")) {
                    user = ModelUtils.buildModel(NurRes.class);
                } else {
                    Map<String, Object> paras = new HashMap<>();
                    String url;
                    // Admin accounts call the binding endpoint with no parameters, and every other
                    // account type asks for escorter info keyed by its own user id in "cId". Both
                    // requests send the DES token from UserPrefs.
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        url = "http://service.example/api/user/wether/bindWeixin";
                        user = (NurRes) new SecureRequest(NurRes.class).execute(url, paras, UserPrefs.getDesToken());
                    }else{
                        url = ApiUrls.escorterInfo;
                        paras.put("cId",UserPrefs.getUserId());
                        user = (NurRes) new SecureRequest(NurRes.class).execute(url, paras, UserPrefs.getDesToken());
                    }
                }
                return user;
            }
            @Override
            public void deliverResult(NurRes res) {
                // Nothing is posted or stored unless the response reports success.
                if (res.isSuccess()) {
                    EventBus.getDefault().post(res, "CHANGE_BINDING_STATE");
                    // The flag sits at the top level of an Admin response but inside the nested
                    // getNurs() object for other accounts, matching the two requests above.
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        UserPrefs.putBoolean("bindWeixinEscortApp", res.isBindWeixinEscortApp());
                    }else{
                        UserPrefs.putBoolean("bindWeixinEscortApp", res.getNurs().isBindWeixinEscortApp());
                    }
                }
            }
        };
        MyApplication.getAppCache().submit(bindingLoader);
    }

}
