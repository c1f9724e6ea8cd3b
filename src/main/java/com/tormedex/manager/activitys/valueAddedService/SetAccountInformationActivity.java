/*
 * Edits the name and password of the vertical-screen account passed in as an extra. initView shows
 * the account and its current name, while the password field starts empty. The toolbar menu runs
 * saveTask, built in initData, which sends the account id with the trimmed name and password.
 * Success posts SAVE_VERTICAL_SCREEN_INFO and closes the screen, and failure shows the server
 * message. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.tormedex.manager.activitys.valueAddedService;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.valueAddedService.VerticalScreenAccountList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 账号信息设置
 */
@ContentView(R.layout.activity_set_account_information)
public class SetAccountInformationActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    EditText tvPassword;
    @BindView
    EditText tvName;
    @BindView
    TextView tvAccount;
    @Extra("verticalScreenAccountList")
    VerticalScreenAccountList verticalScreenAccountList;

    Task<BaseResponse> saveTask;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // The fields are read inside saveTask's compute, so the values sent are those on screen
        // when the menu is tapped.
        showLoadingMessage("");
        executeTasks(saveTask);
        new EscortSession("6wkwwl").initTask();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        // Without a passed account nothing is prefilled.
        if (verticalScreenAccountList != null){
            tvAccount.setText("账号："+verticalScreenAccountList.getAccount());
            tvName.setText(verticalScreenAccountList.getName());
        }
    }

    @Override
    protected void initData() {

        saveTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {


                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://api.vendor.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("accountId", verticalScreenAccountList.getAccountId());
                    // Both values are trimmed. A password field left untouched sends an empty
                    // string, since initView never fills it.
                    params.put("name", tvName.getText().toString().trim());
                    params.put("password", tvPassword.getText().toString().trim());
                    response = new SecureRequest(BaseResponse.class).execute("http://api.vendor.example/api/escort/vertical/screen/update/account/info", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Subscribers to SAVE_VERTICAL_SCREEN_INFO are notified before this screen
                    // closes; on failure the user stays here with the edits intact.
                    EventBus.getDefault().post(new Object(), "SAVE_VERTICAL_SCREEN_INFO");
                    finish();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
