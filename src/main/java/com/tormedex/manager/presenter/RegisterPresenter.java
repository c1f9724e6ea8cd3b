/*
 * Drives sign-up through two server calls: requesting a verification code for a phone number, and
 * registering with that code and a password pair. Both requests show LoadingDialogHelper's dialog
 * and submit a Task through MyApplication.getAppCache(). On the result they dismiss the dialog,
 * then either call back into the attached StepView or show the server message in a
 * TopAnimatedToast. A successful registration also opens a dialog whose confirm action calls the
 * view's onStart2. Nothing here makes the code request come first, and every field is sent exactly
 * as given.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.StepView;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter implements DataCallback {

    private StepView view;
    private Context context;
    /**
     * At most one success dialog is kept; showSuccessDialog dismisses a still-showing one before
     * creating the next.
     */
    private MessageDialog2 successDialog;
    /**
     * Each Task field holds only the latest request of its kind and is overwritten on the next
     * call.
     */
    Task<BaseResponse> varCodeCallback;
    Task<BaseResponse> registerCallback;

    public RegisterPresenter(Context context) {
        this.context = context;
    }

    private void onRegisterSuccess() {
        // With no view attached, both the callback and the success dialog are skipped, so a result
        // arriving after detach changes nothing on screen.
        if (view != null) {
            view.onRegistered();
            showSuccessDialog();
        }
    }

    private void onVarCodeSent() {
        if (view != null) {
            view.onCodeSent();
        }
    }

    @Override
    public void attach(Object view) {
        setView((StepView) view);
    }

    @Override
    public void detach(Object view) {
        clearView((StepView) view);
    }

    //请求注册
    public void requestRegister(final String tel, final String verCode,final String password,final String confirmPassword){
        this.registerCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("tel",tel);
                    map.put("verCode", verCode);
                    map.put("password", password);
                    // confirmPassword is sent next to password without being compared with it
                    // here.
                    map.put("confirmPassword", confirmPassword);
                    response = new SecureRequest(BaseResponse.class).execute("http://api.example/api/escorter/register", map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                // Dismissed before the branch, so the dialog closes on success and failure alike.
                LoadingDialogHelper.dismissDialog();
                if (baseResponse.isSuccess()) {
                    onRegisterSuccess();
                } else {
                    TopAnimatedToast.create(context).setMessage(baseResponse.getMessage()).show();
                }
            }
        };
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(registerCallback);
    }



    //显示注册成功弹框
    public void showSuccessDialog() {
        // Closing an open dialog first keeps repeated successes from stacking dialogs.
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        successDialog = new MessageDialog2(context, "注册成功", "前往登录");
        successDialog.showDialog();
        // The listener reads view when the button is pressed, not when the dialog opens, so a view
        // detached in between gets no onStart2 call.
        successDialog.setConfirmListener(new MessageDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (view != null) {
                    view.onStart2();
                }
            }
        });
    }

    //请求手机号获取验证码
    public void requestVarCode(final String tel){
        this.varCodeCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // Only the phone number goes in the map, along with the token passed to
                    // execute.
                    map.put("tel",tel);
                    response = new SecureRequest(BaseResponse.class).execute("http://api.example/api/escorter/get/register/varCode", map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                LoadingDialogHelper.dismissDialog();
                if (baseResponse.isSuccess()) {
                    // Success only notifies the view; any countdown or resend rule lives outside
                    // this class.
                    onVarCodeSent();
                } else {
                    TopAnimatedToast.create(context).setMessage(baseResponse.getMessage()).show();
                }
            }
        };
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(varCodeCallback);
    }

    public void setView(StepView view) {
        this.view = view;
    }

    /**
     * The argument is ignored; any detach clears the current view.
     */
    public void clearView(StepView view) {
        this.view=null;
    }
}
