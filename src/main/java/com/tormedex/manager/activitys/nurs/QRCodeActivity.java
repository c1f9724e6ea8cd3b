/*
 * Masks the stored call phone number and shows it, asks the server to send a verification code,
 * and shows a 60-second countdown on the code button. It then sends the code the user typed back
 * to the server, and on success opens ShareToFileActivity. initData builds the two tasks once, and
 * the click handlers show a loading dialog and run them. getCodeTask's result starts
 * countdownHandler, which counts secondsLeft down. verifyCodeTask reads the verifyCode field,
 * which mBtn_submit assigns just before it runs the task.
 */
package com.tormedex.manager.activitys.nurs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_qr_code)
public class QRCodeActivity extends BaseActivity implements ToolBarBackListener {
    @BindView SimpleToolBar mSimpleToolBar;
    @BindView TextView mNow_phone;
    @BindView TextView mTv_hq_code;
    @BindView EditText mEt_code;

    /**
     * Both tasks are run from click handlers, and each deliverResult dismisses the loading dialog
     * that its handler showed before executing.
     */
    Task<BaseResponse> getCodeTask;//获取验证码
    Task<BaseResponse> verifyCodeTask;//验证验证码
    /**
     * compute in verifyCodeTask reads this field, so it must be assigned before that task is
     * executed; mBtn_submit does this.
     */
    private String verifyCode;
    /**
     * Seconds left to display on the code button; getCodeTask sets it to 60 on success and
     * countdownHandler decrements it once per message.
     */
    private int secondsLeft;




    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        String callPhone = UserPrefs.getString("callPhone");
        // Keeps the first three and last four characters and masks the middle, so "12345678901"
        // shows as "123****8901"; callPhone needs at least 11 characters or substring throws.
        String start = callPhone.substring(0, 3);
        String endTel = callPhone.substring(7, 11);
        StringBuffer telSb = new StringBuffer();
        telSb.append(start);
        telSb.append("****");
        telSb.append(endTel);
        mNow_phone.setText("将向" + telSb + "发送验证码");
    }

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    mTv_hq_code.setText(secondsLeft + "s");
                    secondsLeft--;
                    if (secondsLeft > 0) {
                        countdownHandler.sendEmptyMessageDelayed(1001, 1000);
                    } else {
                        // When the decrement reaches zero, one more delayed message resets the
                        // text and makes the button clickable again.
                        countdownHandler.sendEmptyMessageDelayed(1002, 1000);
                    }
                    break;
                case 1002:
                    mTv_hq_code.setText("重新获取验证码");
                    mTv_hq_code.setClickable(true);
                    break;
            }
        }
    };


    @Override
    protected void initData() {
        getCodeTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {//获取验证码
                BaseResponse response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }
                response = new SecureRequest<BaseResponse>(BaseResponse.class).execute(
                        "http://server.example/api/escorter/finice/bind/weixin/payee/get/verfy/code", null, UserPrefs.getDesToken());
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    // The button is made unclickable so no new code can be requested during the
                    // countdown; message 1002 turns clicks back on.
                    secondsLeft = 60;
                    countdownHandler.sendEmptyMessageDelayed(1001, 1000);
                    mTv_hq_code.setClickable(false);
                } else {
                    showMessage(response.getMessage());
                }
            }
        };

        verifyCodeTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {//验证验证码
                BaseResponse response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("verifyCode", verifyCode);
                    response = new SecureRequest<BaseResponse>(BaseResponse.class).execute("http://server.example/api/escorter/finice/bind/weixin/payee/validate/verfy/code", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    // Finishing after starting the next screen takes this one off the back stack,
                    // so Back does not return to the code entry.
                    startActivity(new Intent(QRCodeActivity.this, ShareToFileActivity.class));
                    finish();
                } else {
                    showMessage(response.getMessage());
                }
            }
        };
    }

    @OnClick
    void mBtn_submit() {
        //提交
        verifyCode = mEt_code.getText().toString().trim();
        // Blank or whitespace-only input is rejected here, so no empty code is ever sent.
        if (TextUtils.isEmpty(verifyCode)) {
            showMessage("请输入您的验证码！");
            return;
        }
        showLoadingDialog();
        executeTasks(verifyCodeTask);
    }

    @OnClick
    void mCl_text_phone() {
        //拨打电话
        UiUtils.callPhone(this, "02800000000");
    }

    @OnClick
    void mTv_hq_code() {
        //获取验证码
        showLoadingDialog();
        executeTasks(getCodeTask);
    }


}
