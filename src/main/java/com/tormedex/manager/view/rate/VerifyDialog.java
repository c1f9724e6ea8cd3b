/*
 * Bottom dialog that asks for a verification code for the phone stored as RegistrantPhone and
 * submits it through a CompanyRatePresenter. showDialog inflates and shows the window, fills the
 * phone text, builds the resend countdown, wires the buttons and then creates the presenter.
 * Resend requests a new code, and onVerifyCodeSent starts the countdown. Confirm checks the
 * entered code and calls submitApply. When onApplySubmitted arrives, the dialog dismisses itself
 * and, depending on source, opens ApplyRecordActivity or posts a list refresh event.
 */
package com.tormedex.manager.view.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.reduceRates.ApplyRecordActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.CompanyRateActions;
import com.tormedex.manager.contract.ReduceRateView;
import com.tormedex.manager.model.reduceRates.CompanyRateBean;
import com.tormedex.manager.presenter.CompanyRatePresenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.VerifyCodeTimer;

import java.util.List;

import org.simple.eventbus.EventBus;

public class VerifyDialog extends Dialog implements ReduceRateView {

    private final Context context;
    private String source;
    private ImageView closeIcon;
    private EditText codeInput;
    private VerifyCodeTimer countdownTimer;
    private TextView resendText, phoneText;
    private Button confirmButton;
    private CompanyRatePresenter presenter;
    /**
     * Last trimmed entry from codeInput, overwritten on each confirm tap.
     */
    private String code;

    /**
     * source must be non-null because onApplySubmitted calls equals on it. Only
     * "ReduceRateActivity" and "ApplyRecordActivity" trigger a follow-up action.
     */
    public VerifyDialog(Context context, String source) {
        super(context, R.style.BaseDialog);

        this.context = context;
        this.source = source;

        getWindow().setGravity(Gravity.BOTTOM);

    }

    // 绑定事件
    private void bindListeners() {

        closeIcon.setOnClickListener(view->{
            dismiss();
        });

        confirmButton.setOnClickListener(view -> {
            // The phone is read from UserPrefs on each tap, so a value stored after the dialog
            // opened is used.
            String phone = UserPrefs.getString("RegistrantPhone");
            code = codeInput.getText().toString().trim();
            // Input that is empty after trimming stops here with a prompt; for example, input of
            // only spaces becomes "" and is rejected.
            if (TextUtils.isEmpty(code)){
                ((BaseActivity)context).showMessage("请输入的验证码！");
                return;
            }
            // Any code shorter than six characters is rejected, for example "12345" with length 5.
            // Six or more characters pass, and no digit check is made.
            if(code.length()<6){
                ((BaseActivity)context).showMessage("验证码输入有误！");
                return;
            }

            presenter.submitApply(phone, code);
            // Runs right after submitApply returns, whatever the outcome of the request.
            new EscortSession("jken9j").initTask();
        });

        // Resend asks for a new verification code for the stored phone. The countdown starts only
        // when the presenter answers through onVerifyCodeSent.
        resendText.setOnClickListener(view->{
            String phone = UserPrefs.getString("RegistrantPhone");
            presenter.sendVerifyCode(phone);
        });

    }

    private void attachPresenter() {
        presenter = new CompanyRatePresenter(context);
        presenter.setView(this);
    }

    private void initPhoneAndTimer() {
        String phone = UserPrefs.getString("RegistrantPhone");
        phoneText.setText(phone);
        // Built with 60 * 1000 = 60000, 1000 and resendText, but not started here.
        // onVerifyCodeSent starts it and dismiss cancels it.
        countdownTimer = new VerifyCodeTimer(60*1000, 1000, resendText);
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.verify_pane_layout, null);

        closeIcon = view.findViewById(R.id.verifyCloseIcon);
        phoneText = view.findViewById(R.id.phone);
        codeInput = view.findViewById(R.id.codeInput);
        resendText = view.findViewById(R.id.resendText);
        confirmButton = view.findViewById(R.id.confirmButton);

        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1f; // 窗口透明度
        window.setAttributes(params);

        show();

        // These steps run after show(). The presenter is created last, and the click listeners
        // only reach it when tapped, by which time attachPresenter has run.
        initPhoneAndTimer();
        bindListeners();
        attachPresenter();
    }

    @Override
    public void showError(String errorMessage) {
        BaseViewHelper.showErrorMessage(this, errorMessage);
    }

    @Override
    public void showRateDetail(CompanyRateBean rate) {
        CompanyRateActions.saveRate(this, rate);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The countdown is cancelled on close and the field is cleared. The null check also makes
        // a second dismiss skip this block.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null; // 释放资源
        }
        // clearView needs the presenter that showDialog creates, so this relies on showDialog
        // having run.
        presenter.clearView(this);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
        ((BaseActivity) context).showLoadingDialog();
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
        ((BaseActivity) context).dismissLoadingSafe();
    }

    @Override
    public void onApplySubmitted() {
        // dismiss runs inside this callback, cancelling the timer and clearing the presenter's
        // view before the follow-up steps below.
        CompanyRateActions.loadRates(this);
        dismiss();
        // For example, source "ReduceRateActivity" starts ApplyRecordActivity from the stored
        // context, while "ApplyRecordActivity" posts REFRESH_FEE_RATE_APPLY_LIST instead.
        if (source.equals("ReduceRateActivity")) {
            Intent intent = new Intent(context, ApplyRecordActivity.class);
            context.startActivity(intent);
        }else if(source.equals("ApplyRecordActivity")){
            EventBus.getDefault().post(new Object(), "REFRESH_FEE_RATE_APPLY_LIST");
        }
        // Posted for every source, after any navigation or list event above.
        EventBus.getDefault().post(new Object(), "REFRESH_APPLY_FEE_RATE");
    }

    @Override
    public void onCacheCleared() {
        CompanyRateActions.refreshRates(this);
    }

    @Override
    public void onVerifyCodeSent() {
        CompanyRateActions.clearRates(this);
        // Starts the countdown built in initPhoneAndTimer. The field holds a timer only between
        // showDialog and dismiss.
        countdownTimer.start();
    }

    @Override
    public void showRateItems(List<CompanyRateBean> rates) {
        CompanyRateActions.showRateList(this, rates);
    }

    @Override
    public void showLatestRecord(CompanyRateBean rate) {
        CompanyRateActions.deleteRate(this, rate);
    }
}
