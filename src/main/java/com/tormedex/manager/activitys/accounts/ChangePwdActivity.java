/*
 * Changes the user's password. The commit tap reads the old, new and confirm fields, checks them
 * in order, shows a loading dialog and runs changePwdCallback, which initData must have built. The
 * task sends only the old and new passwords with the stored token. On success it shows a message
 * and logs out through LogoutHelper, and on failure it shows the server's message. The commit
 * button is disabled while a request runs and enabled again in deliverResult, which stops double
 * submits.
 */
package com.tormedex.manager.activitys.accounts;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.StringValidator;
import app.sysinfo.ScreenUtils;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.LogoutHelper;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_change_pwd)
public class ChangePwdActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {
    @BindView SimpleToolBar mSimpleToolBar;
    @BindView LinearLayout mChangePwd_ll;
    @BindView NOPasteEditText mChangePwd_et_old;
    @BindView NOPasteEditText mChangePwd_et_new;
    @BindView NOPasteEditText mChangePwd_et_sure;
    @BindView TextView mChangePwd_tv_commit;

    Task<BaseResponse> changePwdCallback;
    String oldPassword,newPassword,confirmPassword;
    /**
     * Holds the activity for use inside the anonymous Task, where "this" would refer to the Task.
     */
    private  Activity activity;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
    }

    @Override
    protected void initView() {
        activity = this;
        // The same activity handles both the back and the menu clicks; MenuClick does nothing.
        mSimpleToolBar.setListeners(this, this);
        // The panel height is 76% of the first value returned by getScreenSize, cut down to an
        // int: for example 1080 gives 820.
        mChangePwd_ll.getLayoutParams().height = (int) (ScreenUtils.getScreenSize(this)[0] * 0.76);
        UiUtils.toggleSoftKeyboard(this);
        new EscortSession("v4e13d").initTask();
    }

    @Override
    protected void initData() {
        changePwdCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://api.example"))
                {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }
                // confirmPassword is not sent; it is only compared on the device.
                Map<String, Object> params = new HashMap<>();
                params.put("oldPwd",oldPassword);
                params.put("newPwd",newPassword);
                return new SecureRequest(BaseResponse.class).execute(ApiUrls.updatePwd, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // The loading dialog is closed and the button re-enabled before the result is
                // read, so a failure leaves the form usable.
                dismissLoadingSafe();
                mChangePwd_tv_commit.setEnabled(true);
                if (result.isSuccess()) {
                    showMessage("密码修改成功,请重新登陆");
                    // After a successful change the session is ended and the user must log in
                    // again, as the message says.
                    LogoutHelper.logout(activity);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @OnClick
    void mChangePwd_tv_commit(){
        /**
         * 检验输入的数据是否正确
         */
        oldPassword = mChangePwd_et_old.getText().toString().trim();
        newPassword = mChangePwd_et_new.getText().toString().trim();
        confirmPassword = mChangePwd_et_sure.getText().toString().trim();

        if (StringUtils.isNullOrBlank(oldPassword)){
            showMessage("旧密码不能为空！");
            return;
        }

        if (StringUtils.isNullOrBlank(newPassword)){
            showMessage("请输入新密码！");
            return;
        }

        // Values under 6 characters or rejected by StringValidator clear both new fields. For
        // example "abc12" has length 5 and is rejected. The upper limit stated in the message is
        // not checked here.
        if (newPassword.length()<6 || !StringValidator.isValidPassword(newPassword)){
            showMessage("请输入6-20位字母、数字组合的新密码！");
            mChangePwd_et_new.setText("");
            mChangePwd_et_sure.setText("");
            return;
        }

        // This comparison runs after the format check, so it only sees well-formed new passwords.
        if (newPassword.equals(oldPassword)){
            showMessage("新旧密码不能完全一样！");
            return;
        }

        if (StringUtils.isNullOrBlank(confirmPassword)){
            showMessage("请输入确认密码！");
            return;
        }

        // A mismatch keeps every field, so only the confirmation needs retyping.
        if (!newPassword.equals(confirmPassword)){
            showMessage("新密码输入不一致！");
            return;
        }
        showLoadingDialog();
        executeTasks(changePwdCallback);
        // Disabled after the task starts and re-enabled in deliverResult.
        mChangePwd_tv_commit.setEnabled(false);
        new EscortSession("tvc1on").initTask();
    }
}
