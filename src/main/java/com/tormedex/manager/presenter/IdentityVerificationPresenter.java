/*
 * Runs two real-name identity requests against the server, each as a Task. One checks a name and
 * ID card number along with a payWay value, and the other asks whether a record already exists for
 * them. Each call shows a loading dialog on the BaseActivity context and runs its Task. It then
 * hands a successful result to the last attached IdentityView or shows the server's message.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.IdentityView;
import com.tormedex.manager.model.instantService.IdentityVerificationL;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:实名认证
 */
public class IdentityVerificationPresenter implements DataCallback {

    /**
     * Each request sets this to the last attached observer. It keeps its earlier value (null at
     * first) if none are attached, and it receives the result in deliverResult.
     */
    private IdentityView currentObserver;
    /**
     * Cast to BaseActivity for dialogs and Task execution, so it must be one.
     */
    private final Context context;
    private Task<IdentityVerificationL> realNameLoader;
    private Task<IdentityVerificationL> hasRecordLoader;

    private List<IdentityView> observers = new ArrayList<>();

    public IdentityVerificationPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachObserver(Object observer) {
        addObserver((IdentityView) observer);
    }

    @Override
    public void detachObserver(Object observer) {
        removeObserver((IdentityView) observer);
    }

    //实名认证
    public void verifyRealName(String name, String idCardNum,int payWay) {
        // Picks the last attached observer. An empty list leaves currentObserver unchanged.
        for (IdentityView observer : observers) {
            currentObserver = observer;
        }
        realNameLoader = new Task<IdentityVerificationL>() {
            @Override
            public IdentityVerificationL compute() {
                IdentityVerificationL res;
                // ModelUtils.buildModel is used only when the address literal is empty. Otherwise
                // the real request is made.
                if (TextUtils.isEmpty("http://api.service.example")) {
                    res = ModelUtils.buildModel(IdentityVerificationL.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("name", name);
                    params.put("idCardNum", idCardNum);
                    // payWay is forwarded to the server unchanged.
                    params.put("payWay", payWay);
                    SecureRequest<IdentityVerificationL> request = new SecureRequest<>(IdentityVerificationL.class);
                    res = request.execute("http://api.service.example/api/authentication/realName/IdNum/check/for/org", params, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(IdentityVerificationL res) {
                ((BaseActivity)context).dismissLoadingSafe();
                // Success goes to showIdentityResult. A failure only shows the server message, so
                // the observer is not told.
                if (res.isSuccess()) {
                    currentObserver.showIdentityResult(res);
                } else {
                    ((BaseActivity) context).showMessage(res.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingMessage("");
        ((BaseActivity)context).executeTasks(realNameLoader);
    }


    //查询是否有记录
    public void checkHasRecord(String name, String idCardNum) {
        // Same last-observer choice as verifyRealName.
        for (IdentityView observer : observers) {
            currentObserver = observer;
        }
        hasRecordLoader = new Task<IdentityVerificationL>() {
            @Override
            public IdentityVerificationL compute() {
                IdentityVerificationL res;
                if (TextUtils.isEmpty("http://api.service.example")) {
                    res = ModelUtils.buildModel(IdentityVerificationL.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("name", name);
                    params.put("idCardNum", idCardNum);
                    SecureRequest<IdentityVerificationL> request = new SecureRequest<>(IdentityVerificationL.class);
                    res = request.execute("http://api.service.example/api/authentication/realName/IdNum/check/whether/has/record", params, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(IdentityVerificationL res) {
                ((BaseActivity)context).dismissLoadingSafe();
                if (res.isSuccess()) {
                    // The record check reports through showIdentityVerification, not
                    // showIdentityResult, so a view can tell the two responses apart.
                    currentObserver.showIdentityVerification(res);
                } else {
                    ((BaseActivity) context).showMessage(res.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingMessage("");
        ((BaseActivity)context).executeTasks(hasRecordLoader);
    }






    /**
     * Null and duplicates are ignored, so each observer appears at most once.
     */
    public void addObserver(IdentityView observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }



    public void removeObserver(IdentityView observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }
}
