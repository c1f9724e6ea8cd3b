/*
 * Lets the user set a new password by typing it into a code-style input, and forces a logout once
 * the server accepts it. tv_confirm_modify checks the length, shows the loading dialog and runs
 * passwordRequest, which initData builds. Its deliverResult either shows a blocking success dialog
 * whose confirm button logs out, or shows the server's message.
 */
package com.tormedex.manager.activitys.nurs;

import android.app.Activity;
import android.view.View;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.lanronor.verificationcodeedit.VerificationCodeEditText;
import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LogoutHelper;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_modify_password)
public class ModifyPasswordActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    VerificationCodeEditText num_pass;
    private MessageDialog2 modifyDialog;
    /**
     * Kept so the dialog's confirm lambda can pass this activity to LogoutHelper.logout.
     */
    private Activity currentActivity;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        currentActivity = this;
        mSimpleToolBar.setBackListener(this);
    }

    Task<BaseResponse> passwordRequest;

    @Override
    protected void initData() {
        passwordRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                // With an empty base address the server is skipped, and a response is built
                // locally and marked successful.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map map = new HashMap();
                    // The code is read when the task computes, which is after tv_confirm_modify
                    // has checked its length.
                    map.put("password", num_pass.getCode());
                    response = (BaseResponse) new SecureRequest(BaseResponse.class).execute(ApiUrls.escorterUpdatePassword, map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse resp) {
                dismissLoadingSafe();

                if (resp.isSuccess()) {
                    // Any earlier success dialog is dismissed before a new one replaces the field,
                    // so at most one stays on screen.
                    if (modifyDialog != null && modifyDialog.isShowing()) {
                        modifyDialog.dismiss();
                    }
                    modifyDialog = new MessageDialog2(ModifyPasswordActivity.this, "密码修改成功", "重新登录");
                    modifyDialog.showDialog();
                    // Back and outside touches cannot close the dialog, so confirming and logging
                    // out is the only way on.
                    modifyDialog.setCancelable(false);
                    modifyDialog.setCanceledOnTouchOutside(false);
                    //点击确认后退出登录
                    modifyDialog.setConfirmListener(() -> LogoutHelper.logout(currentActivity));
                } else {
                    showMessage(resp.getMessage());
                }
            }
        };
    }


    /**
     * 修改密码
     */
    @OnClick
    void tv_confirm_modify() {

        // Example: an empty code shows the empty-password message, a five-character code shows the
        // incomplete message, and six or more characters go on to the request.
        if (num_pass.getCode().length() == 0) {
            showMessage("密码不能为空！");
            return;
        } else if (num_pass.getCode().length() < 6) {
            showMessage("密码不完整！");
            return;
        }
        showLoadingDialog();
        executeTasks(passwordRequest);
        // The session task starts right after the request is queued and does not wait for its
        // result.
        new EscortSession("47dmwg").initTask();
    }

}
