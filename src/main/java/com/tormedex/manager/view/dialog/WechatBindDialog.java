/*
 * Bottom dialog that binds a WeChat account to the current user. initView shows the dialog,
 * registers it on EventBus, attaches it to a new UserPresenter and wires the buttons. The WeChat
 * button starts a WeChat login, and the resulting code comes back as an EventBus event tagged
 * WECHAT_LOGIN_CODE, which is passed to the presenter for binding. On bind success a message is
 * shown and dismiss unregisters from EventBus and detaches the presenter. The remaining View2
 * callbacks are forwarded to shared helper classes.
 */
package com.tormedex.manager.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.View2;
import com.tormedex.manager.contract.WeChatHelper;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.presenter.UserPresenter;
import com.tormedex.manager.res.UserRes;
import com.tormedex.manager.utils.WeChatShare;

import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WechatBindDialog extends Dialog implements View2 {

    private ImageView closeButton;
    private Button wechatButton;
    private final Context context;
    /**
     * Null until initView runs; dismiss checks for that.
     */
    private UserPresenter loginPresenter;

    public WechatBindDialog(@NonNull Context context) {
        super(context, R.style.customDialog);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
    }

    private void bindListeners() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts context to Activity, so the dialog must be created with an Activity
                // context.
                WeChatShare.getInstance((Activity) context).requestLogin();
            }
        });
    }

    private void initPresenter() {
        // Registration happens in initView, before the login button can be tapped, so the code
        // event is received.
        EventBus.getDefault().register(this);
        loginPresenter = new UserPresenter();
        loginPresenter.addView(this);
    }

    @Override
    public void dismiss() {
        // Undoes initView's registration and presenter attachment so neither keeps a reference to
        // a closed dialog.
        super.dismiss();

        // 取消事件注册
        EventBus.getDefault().unregister(this);
        if (loginPresenter != null) {
            loginPresenter.removeView(this);
        }
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_bind_wechat, null);
        closeButton = view.findViewById(R.id.iv_table_close);
        wechatButton = view.findViewById(R.id.btn_wechat_login);
        setContentView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        show();
        initPresenter();
        bindListeners();
    }

    @Subscriber(tag = "WECHAT_LOGIN_CODE")
    void wechat_login_code(String code) {
        loginPresenter.bindWeChatWithContext(code, context);
    }

    @Override
    public void onLoginSuccess(UserRes user) {
        WeChatHelper.onLoginSuccess(this, user);
    }

    @Override
    public void onUserInfo(UserRes user) {
        WeChatHelper.onUserInfo(this, user);
    }

    @Override
    public void onResponse(BaseResponse res) {
        WeChatHelper.onResponse(this, res);
    }

    @Override
    public void onBindWechatSuccess(BaseResponse res) {
        ((BaseActivity) context).showMessage("微信绑定成功！");
        dismiss();
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }
}
