/*
 * Collects a caregiver's name, phone, ID card number, management fee ratio and guaranteed salary,
 * blank when adding or prefilled from an existing ReadUserData when editing. Validation runs in
 * two stages: the submit click checks that name and phone are non-empty, then hands the phone to
 * PhoneNumberChecker, whose onResult callback checks the phone verdict, the ID card and two
 * numeric ranges. Name and phone are carried between those stages in fields. A passing form
 * becomes a new ReadUserData handed to NurseSubmitListener together with editMode and the
 * unchanged position; the dialog does not close itself afterwards.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.sysinfo.StringValidator;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.ReadUserData;
import com.tormedex.manager.utils.PhoneNumberChecker;

import java.util.Objects;

public class NurseInfoDialog extends Dialog implements PhoneNumberChecker.ResultCallback {
    private final Context context;
    private final ReadUserData userData;
    private EditText nameInput, phoneInput, idCardInput, feeRatioInput, salaryInput;
    private Button submitButton;
    private ImageView closeButton;
    /**
     * name and phone are written by the submit click and read in onResult; feeRatio and salary
     * hold the range-checked strings, with "0" standing for a blank entry.
     */
    private String name, phone, feeRatio, salary;
    private boolean editMode;
    /**
     * Passed back to the listener untouched; this class never reads it otherwise.
     */
    private int position;
    private TextView titleView;
    private NurseSubmitListener listener;

    /**
     * A null userData selects add mode in fillForm.
     */
    public NurseInfoDialog(Context context, ReadUserData userData, int position) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        this.userData = userData;
        this.position = position;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void bindEvents() {
        closeButton.setOnClickListener(v -> dismiss());
        submitButton.setOnClickListener(v -> {
            name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ((BaseActivity) context).showMessage("请输入名字！");
                return;
            }
            phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ((BaseActivity) context).showMessage("请输入手机号！");
                return;
            }
            // The remaining checks continue in onResult, which the checker calls back on this
            // dialog.
            PhoneNumberChecker.checkPhoneHead(phone, this);
        });
    }

    private void fillForm() {
        if (userData != null) {
            titleView.setText("修改信息");
            submitButton.setText("确认修改");
            nameInput.setText(userData.getName());
            phoneInput.setText(userData.getPhone());
            idCardInput.setText(userData.getIdCard());
            // The stored strings are parsed as floats and re-formatted by
            // NumberFormats.formatMinDecimals before display.
            feeRatioInput.setText(NumberFormats.formatMinDecimals(Float.parseFloat(userData.getManagementFeeRatio())));
            salaryInput.setText(NumberFormats.formatMinDecimals(Float.parseFloat(userData.getGuaranteedSalary())));
            editMode = true;
        } else {
            titleView.setText("添加护工");
            submitButton.setText("确认添加");
            editMode = false;
        }
    }

    @Override
    public void onResult(boolean success, String validType) {
        // Checks run in order and stop at the first failure, showing one message: phone format, ID
        // card present, then ID card valid per StringValidator.
        if (!success) {
            ((BaseActivity) context).showMessage("请输入正确的手机号！");
        } else if (TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
            ((BaseActivity) context).showMessage("请输入身份证！");
        } else if (!StringValidator.isIdCardNumber(idCardInput.getText().toString().trim())) {
            ((BaseActivity) context).showMessage("请输入正确的身份证号！");
        } else {
            // 管理费率
            feeRatio = feeRatioInput.getText().toString().trim();
            if (!TextUtils.isEmpty(feeRatio)) {
                float ratio = Float.parseFloat(feeRatio);
                // Bounds are inclusive, so "0" and "100" pass while "100.5" is rejected; a blank
                // field skips the check and is submitted as "0".
                if (ratio < 0 || ratio > 100) {
                    ((BaseActivity) context).showMessage("请输入0-100！");
                    return;
                }
            } else {
                feeRatio = "0";
            }

            // 保底工资
            salary = salaryInput.getText().toString().trim();
            if (!TextUtils.isEmpty(salary)) {
                float salaryValue = Float.parseFloat(salary);
                // Same rule up to 100000: "100000" passes, "100001" is rejected, a blank becomes
                // "0".
                if (salaryValue < 0 || salaryValue > 100000) {
                    ((BaseActivity) context).showMessage("请输入0-100000！");
                    return;
                }
            } else {
                salary = "0";
            }

            // Without a listener a valid form is dropped; in both cases the dialog stays open. The
            // local ReadUserData is a new object, so the one passed to the constructor is not
            // modified.
            if (listener != null) {
                ReadUserData userData = new ReadUserData();
                userData.setName(name);
                userData.setPhone(phone);
                userData.setIdCard(idCardInput.getText().toString().trim());
                userData.setManagementFeeRatio(feeRatio);
                userData.setGuaranteedSalary(salary);
                listener.onSubmit(userData, editMode, position);
            }
        }
    }

    public void setListener(NurseSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Views must be found before fillForm and bindEvents use them; the window is widened to full
     * width and fully opaque before show.
     */
    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_nurse_info, null);
        nameInput = view.findViewById(R.id.et_name);
        phoneInput = view.findViewById(R.id.et_phone);
        idCardInput = view.findViewById(R.id.et_idcard);
        feeRatioInput = view.findViewById(R.id.et_fee_ratio);
        submitButton = view.findViewById(R.id.btn_submit);
        closeButton = view.findViewById(R.id.iv_info_close);
        salaryInput = view.findViewById(R.id.et_salary);
        titleView = view.findViewById(R.id.tv_info_title);
        setContentView(view);
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0F;
        getWindow().setAttributes(params);
        show();
        fillForm();
        bindEvents();
    }

    /**
     * editMode is true exactly when the dialog was built with non-null user data.
     */
    public interface NurseSubmitListener {
        void onSubmit(ReadUserData readUserData, boolean editMode, int position);
    }
}
