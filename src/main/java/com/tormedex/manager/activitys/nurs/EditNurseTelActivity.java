/*
 * Changes a nurse's phone number after an SMS code check. mGetCode validates the number's prefix
 * and then runs sendCodeTask to request a code. On success, a 60-second cooldown end time is
 * stored in UserPrefs and a CountDownTimer shows the remaining seconds on the button. initView
 * resumes that countdown from the stored time whenever the screen reopens. Submitting runs
 * updateTelTask with the phone, the code and the nurse's cId; on success it posts an ADD_EDIT_NUR
 * event and closes the screen.
 */
package com.tormedex.manager.activitys.nurs;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_alter_nurs_tel)
public class EditNurseTelActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    EditText mLogin_et_phone,mLogin_Vercode;
    @BindView
    TextView mGetCode,mLogin_btn_login;
    /**
     * Nurse being edited, passed under the NurseInfo key; its name titles the screen and its cId
     * identifies the record on the server.
     */
    @Extra("NurseInfo")
    Nur nurse;

    /**
     * Read from the inputs on each click and then read by the background tasks, so each task sends
     * the values from the latest click.
     */
    String phone, verifyCode;
    CountDownTimer countDownTimer;


    @Override
    protected void initView() {
        mSimpleToolBar.setTitleText("修改“" + nurse.getName() + "”的手机号");
        mSimpleToolBar.setBackListener(this);
        // An end time still in the future resumes the cooldown; a past one enables the code button
        // straight away.
        long endTime = UserPrefs.getUpdateNurseTelCodeEndTime();
        startCountDown(endTime);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initData() {
       updateTelTask = new Task<BaseResponse>() {
           @Override
           public BaseResponse compute() {
               BaseResponse baseResponse;
               // no host configured: report success without a request
               if (StringUtils.isNullOrBlank("http://api.example")) {
                   baseResponse = new BaseResponse();
                   baseResponse.setSuccess(true);
               }else {
                   Map<String,Object> param = new HashMap<String, Object>();
                   param.put("appFunctionCode", "014002");
                   param.put("tel", phone);
                   param.put("verifyCode",verifyCode);
                   param.put("cId",nurse.getcId());
                   baseResponse = new SecureRequest<BaseResponse>(BaseResponse.class).execute(ApiUrls.updateEscortorMobile, param, UserPrefs.getDesToken());
               }
               return baseResponse;
           }

           @Override
           public void deliverResult(BaseResponse result) {
               dismissLoadingSafe();
               // Re-enabled on both outcomes, so the user can retry after a failed update.
               mLogin_btn_login.setEnabled(true);
               if (result.isSuccess()) {
                   // A plain Object is posted; listeners react to the ADD_EDIT_NUR tag alone.
                   EventBus.getDefault().post(new Object(), "ADD_EDIT_NUR");
                   finish();
               }else {
                   showMessage(result.getMessage());
               }
           }
       };

       sendCodeTask = new Task<BaseResponse>() {
          @Override
          public BaseResponse compute() {
              BaseResponse baseResponse;
              if (StringUtils.isNullOrBlank("http://api.example")) {
                  baseResponse = new BaseResponse();
                  baseResponse.setSuccess(true);
              }else {
                  Map<String,Object> param = new HashMap<String, Object>();
                  param.put("tel", phone);
                  baseResponse = new SecureRequest<BaseResponse>(BaseResponse.class).execute(ApiUrls.updateEscortorMobileVerifyCode, param, UserPrefs.getDesToken());
              }
              return baseResponse;
          }

          @Override
          public void deliverResult(BaseResponse result) {
              dismissLoadingSafe();
              if (result.isSuccess()) {
                  // The 60-second cooldown is stored as an absolute time so it survives leaving
                  // and reopening the screen.
                  long endTime = System.currentTimeMillis() + 60000;
                  UserPrefs.saveUpdateNurseTelCodeEndTime(endTime);
                  startCountDown(endTime);
              }else {
                  // mGetCode disabled the button before sending; a failed send enables it again at
                  // once, with no cooldown.
                  mGetCode.setEnabled(true);
                  showMessage(result.getMessage());
              }
          }
      };

    }

    @Override
    public void finish() {
        super.finish();
        // Stops further ticks from touching the label after the screen closes; the stored end time
        // is kept for the next visit.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    Task<BaseResponse> updateTelTask,sendCodeTask;

    void startCountDown(long endTime) {
        // Cancelling the previous timer keeps two timers from writing to the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long remainingMillis = endTime - System.currentTimeMillis();
        if (remainingMillis > 0) {
            mGetCode.setEnabled(false);
            // round up to a whole second
            if (remainingMillis % 1000L > 0) {
                // Example: 42300 ms left becomes 43000, so the timer runs a whole number of
                // seconds and never ends before the stored end time.
                remainingMillis = (remainingMillis / 1000L + 1) * 1000L;
            }
            countDownTimer = new CountDownTimer(remainingMillis, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mGetCode.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    mGetCode.setText("获取验证码");
                    mGetCode.setEnabled(true);
                }
            }.start();
        }else {
            mGetCode.setText("获取验证码");
            mGetCode.setEnabled(true);
        }
    }

    @OnClick
    void mGetCode() {
        phone = mLogin_et_phone.getText().toString().trim();
        // Only an empty number is caught here; its format is left to checkPhoneHead.
        if (phone.equals("")) {
            showMessage("请输入手机号！");
        }else {
            // Disabled before the asynchronous check so repeated taps cannot start a second
            // request; each failure path enables it again.
            mGetCode.setEnabled(false);
            PhoneNumberChecker.checkPhoneHead(phone, new PhoneNumberChecker.ResultCallback() {
                @Override
                public void onResult(boolean success, String message) {
                    if (success) {
                        showLoadingDialog();
                        executeTasks(sendCodeTask);
                    }else {
                        showMessage("手机号格式不正确！");
                        mGetCode.setEnabled(true);
                    }
                }
            });
        }
    }

    @OnClick
    void mLogin_btn_login() {
        phone = mLogin_et_phone.getText().toString().trim();
        verifyCode = mLogin_Vercode.getText().toString().trim();

        if (phone == null || phone.length() <= 0) {
            showMessage("请输入手机号！");
            return ;
        }
        if (verifyCode.length() == 0) {
            showMessage("请输入验证码！");
            return ;
        }
        // Codes shorter than six characters are refused; longer ones are sent unchanged.
        if (verifyCode.length() < 6) {
            showMessage("请输入6位数验证码！");
            return ;
        }
        showLoadingDialog();
        executeTasks(updateTelTask);
        // Stays disabled until updateTelTask delivers its result, which blocks a duplicate submit.
        mLogin_btn_login.setEnabled(false);
        EscortSession  escortSession = new EscortSession("c4hxuf");
        escortSession.initTask();
    }
}
