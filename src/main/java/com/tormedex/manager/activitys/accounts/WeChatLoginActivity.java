/*
 * Lists the WeChat-bound accounts passed in the "WeChatLoginList" extra and lets the user log in
 * as one of them or unbind it. A tap on a row's login or unbind control records selectedIndex and
 * selectedAccountId, which both tasks read. Login runs userLoader at once, while unbind first
 * opens a ConfirmDialog2 whose UnbindConfirmListener calls unbindAccount to run unbindLoader. The
 * "isAdmin" extra picks the admin or escorter endpoints and decides how a successful login is
 * stored in UserPrefs. A successful login then opens the matching main screen.
 */
package com.tormedex.manager.activitys.accounts;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.NurseMainActivity;
import com.tormedex.manager.adapter.account.WeChatLoginAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.User;
import com.tormedex.manager.model.accounts.WeChatLoginList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.NurseUserRes;
import com.tormedex.manager.res.UserRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_we_chat_login)
public class WeChatLoginActivity extends BaseActivity implements ToolBarBackListener {

    /**
     * Chooses the login and unbind endpoints, the unbind userType, and whether login goes through
     * saveAdminLogin or saveNurseLogin.
     */
    @Extra("isAdmin")
    boolean isAdmin;

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    /**
     * Backs the adapter; a successful unbind removes the selected entry from this list in place.
     */
    @Extra("WeChatLoginList")
    List<WeChatLoginList> mList = new ArrayList<>();

    private WeChatLoginAdapter adapter;
    /**
     * Set by the row click listener before either task runs; the tasks read these fields, not the
     * click arguments.
     */
    private int selectedIndex = 0;
    private String selectedAccountId = "";
    /**
     * Kept so that a dialog still showing can be dismissed before a new one replaces it.
     */
    private ConfirmDialog2 confirmDialog;

    Task<UserRes> userLoader;
    Task<BaseResponse> unbindLoader;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        adapter = new WeChatLoginAdapter(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        bindAdapterEvents();
    }

    @Override
    protected void initData() {
        userLoader = new Task<UserRes>() {
            @Override
            public UserRes compute() {
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    return ModelUtils.buildModel(UserRes.class);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("accountId", selectedAccountId);
                map.put("os", "ANDROID");
                UserRes res;
                // Same request parameters for both roles; only the endpoint differs.
                if (isAdmin) {
                    res = new SecureRequest<>(UserRes.class)
                            .execute(ApiUrls.weixinLoginManagerAccountId, map ,UserPrefs.getDesToken());
                } else {
                    res = new SecureRequest<>(UserRes.class)
                            .execute(ApiUrls.weixinLoginEscorterAccountId, map ,UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(UserRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    if (isAdmin) {
                        saveAdminLogin(result);
                    } else {
                        // The escorter path copies only the user id and token into a NurseUserRes,
                        // which is all saveNurseLogin stores.
                        NurseUserRes res = new NurseUserRes();
                        res.setUserId(result.getUser().getUserId());
                        res.setToken(result.getUser().getToken());
                        saveNurseLogin(res);
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
        unbindLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse res;
                // When the checked string is null or blank, a success is returned locally without
                // calling the server.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    res = new BaseResponse();
                    res.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("accountId", selectedAccountId);
                    if (isAdmin) {
                        // userType is 0 for an admin and 1 otherwise, paired with the matching
                        // unbind endpoint.
                        map.put("userType", 0);
                        res = new SecureRequest<>(BaseResponse.class)
                                .execute(ApiUrls.removeWeixinBind, map ,UserPrefs.getDesToken());
                    } else {
                        map.put("userType", 1);
                        res = new SecureRequest<>(BaseResponse.class)
                                .execute(ApiUrls.removeWeixinBindAlt, map ,UserPrefs.getDesToken());
                    }
                }
                return res;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Removing the only remaining account closes the screen instead of showing an
                    // empty list; with 3 accounts and selectedIndex 1, entry 1 is removed and 2
                    // remain.
                    if (mList.size() == 1) {
                        finish();
                    } else {
                        mList.remove(selectedIndex);
                        adapter.setNewData(mList);
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    private void bindAdapterEvents() {
        // The lambda's adapter parameter hides the field; position indexes mList directly.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedIndex = position;
            selectedAccountId = mList.get(position).getAccountId();
            switch (view.getId()) {
                case R.id.login:
                    showLoadingMessage("");
                    executeTasks(userLoader);
                    break;
                case R.id.un_bind:
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    // The dialog only shows the prompt here; the unbind starts from
                    // UnbindConfirmListener's onCancel, which calls unbindAccount.
                    confirmDialog = new ConfirmDialog2(this, "是否确认解除绑定？");
                    confirmDialog.initView();
                    confirmDialog.setOnConfirmListener(new UnbindConfirmListener(this));
                    break;
            }
        });
    }

    /**
     * Public so that UnbindConfirmListener can start the unbind after the dialog.
     */
    public void unbindAccount() {
        showLoadingMessage("");
        executeTasks(unbindLoader);
    }
    /**
     * Stores account type, token and user id, then opens NurseMainActivity and finishes so Back
     * does not return to this list.
     */
    private void saveNurseLogin(NurseUserRes result) {
        UserPrefs.saveAccountType(AccountType.Nurse);
        UserPrefs.saveDesToken(result.getToken());
        UserPrefs.saveUserId(result.getUserId());
        startActivity(new Intent(WeChatLoginActivity.this, NurseMainActivity.class));
        finish();
    }

    /**
     * Stores the nickname as both username and nickname, a blank password, the token, the user id
     * and the whole User as JSON under "userToStr", then opens AdminMainActivity and closes this
     * screen.
     */
    private void saveAdminLogin(UserRes result) {
        dismissLoadingSafe();
        if (result.isSuccess()) {
            User user = result.getUser();
            UserPrefs.putString("username", user.getNickname());
            UserPrefs.putString("password", "");
            UserPrefs.putString("nickname", user.getNickname());
            UserPrefs.saveAccountType(AccountType.Admin);
            UserPrefs.saveDesToken(user.getToken());
            UserPrefs.saveUserId(user.getUserId());
            UserPrefs.putString("userToStr", new Gson().toJson(user));
            startActivity(new Intent(WeChatLoginActivity.this, AdminMainActivity.class));
            finish();
        } else {
            showMessage(result.getMessage());
        }
    }
}
