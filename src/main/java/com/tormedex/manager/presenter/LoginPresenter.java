/*
 * Logs a user in. login sends the username, password and a fixed os value to ApiUrls.login. On
 * success it hands the response to the last attached UserView, stores the session in UserPrefs,
 * opens AdminMainActivity and finishes the current screen. A failure only shows the server's
 * message.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.content.Intent;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.google.gson.Gson;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.UserView;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.User;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.UserRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:登录页面
 */
public class LoginPresenter implements DataCallback {

    private UserView currentObserver;
    private final Context context;
    /**
     * Replaced on every login call, with one Task per attempt.
     */
    Task<UserRes> loginLoader;
    private List<UserView> observers = new ArrayList<>();

    public LoginPresenter(Context context) {
        this.context = context;
    }


    @Override
    public void attachObserver(Object observer) {
        addObserver((UserView) observer);
    }

    @Override
    public void detachObserver(Object observer) {
        removeObserver((UserView) observer);
    }

    public void addObserver(UserView observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 登录
     * @param username 用户名
     * @param password 密码
     */
    public void login(String username, String password) {
        // Picks the last attached observer. With none attached, currentObserver keeps its earlier
        // value (null at first).
        for (UserView observer : observers) {
            currentObserver = observer;
        }
        loginLoader = new Task<UserRes>() {
            @Override
            public UserRes compute() {
                UserRes res;
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    res = ModelUtils.buildModel(UserRes.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("username", username);
                    params.put("password", password);
                    // The os value is always ANDROID.
                    params.put("os", "ANDROID");
                    SecureRequest<UserRes> request = new SecureRequest<>(UserRes.class);
                    // Passes whatever DES token is stored at the time of the call. The new token
                    // is saved only after a successful response.
                    res = request.execute(ApiUrls.login, params, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(UserRes res) {
                ((BaseActivity) context).dismissLoadingSafe();

                if (res.isSuccess()) {
                    // The observer is called before the prefs below are written, so during
                    // showUser UserPrefs still holds the previous session's values.
                    currentObserver.showUser(res);
                    User user = res.getUser();
                    UserPrefs.putString("username", username);
                    // Only the username is kept, and any stored password is removed.
                    UserPrefs.remove("password");
                    UserPrefs.putString("nickname",user.getNickname());
                    // Every successful login here is saved as an Admin account.
                    UserPrefs.saveAccountType(AccountType.Admin);
                    // Later SecureRequest calls read this token through UserPrefs.getDesToken.
                    UserPrefs.saveDesToken(user.getToken());
                    UserPrefs.saveUserId(user.getUserId());
                    Gson gson = new Gson();
                    // The whole User is kept as JSON under userToStr.
                    String json = gson.toJson(user);
                    UserPrefs.putString("userToStr",json);
                    // Opens AdminMainActivity and then finishes the login screen, so Back does not
                    // return to it.
                    Intent intent = new Intent(context, AdminMainActivity.class);
                    ((BaseActivity) context).startActivity(intent);
                    ((BaseActivity) context).finish();
                } else {
                    ((BaseActivity) context).showMessage(res.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(loginLoader);
    }

    public void removeObserver(UserView observer) {
        // Null is ignored, and removing an observer that was never added has no effect.
        if (observer != null) {
            observers.remove(observer);
        }
    }


}
