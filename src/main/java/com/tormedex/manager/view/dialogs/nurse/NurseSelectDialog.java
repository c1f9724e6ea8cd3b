/*
 * Bottom-anchored dialog that collects a name and a phone number and asks the shared
 * SeparationPresenter singleton to look up matching caregivers. initView shows the dialog, wires
 * the buttons and registers this dialog as a NurListView listener. dismiss removes the listener
 * again, so results are only delivered while the dialog is open. When the presenter returns a
 * list, showNurList hands it to SeparatedCaregiverActivity and closes the dialog. The context must
 * be a BaseActivity, because messages and loading indicators go through casts to it.
 */
package com.tormedex.manager.view.dialogs.nurse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.nurse.SeparatedCaregiverActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.NurListView;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.presenter.SeparationPresenter;
import com.tormedex.manager.utils.PhoneNumberChecker;

import java.io.Serializable;
import java.util.List;

public class NurseSelectDialog extends Dialog implements NurListView {
    private final Context context;
    private EditText nameInput;
    private EditText phoneInput;
    private ImageView closeIcon;
    private Button submitButton;

    /**
     * Gravity is set before initView, so the window is already at the bottom when it is first
     * shown.
     */
    public NurseSelectDialog(Context context) {
        super(context, R.style.Base_Theme_TormeDex);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void setupListeners() {
        closeIcon.setOnClickListener(v -> dismiss());
        // Checks stop at the first failure: empty name, then empty phone, then the phone prefix
        // check. Only a number that passes all three starts the query.
        submitButton.setOnClickListener(v -> {
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ((BaseActivity) context).showMessage("请输入姓名！");
                return;
            }
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ((BaseActivity) context).showMessage("请输入手机号！");
                return;
            }
            // The query starts from the checker's callback, so nothing is sent until
            // PhoneNumberChecker accepts the number.
            PhoneNumberChecker.checkPhoneHead(phone, (valid, msg) -> {
                if (valid) {
                    SeparationPresenter.getInstance().querySeparation(name, phone, 0L, 0L);
                } else {
                    ((BaseActivity) context).showMessage("手机号格式不正确！");
                }
            });
        });
    }

    private void registerNurseManager() {
        SeparationPresenter.getInstance().addListener(this);
    }

    @Override
    public void showNurList(List<Nur> nurList) {
        // The list travels as a Serializable extra under "nurList", so the List the presenter
        // supplies must be serializable.
        context.startActivity(new Intent(context, SeparatedCaregiverActivity.class)
                .putExtra("nurList", (Serializable) nurList));
        dismiss();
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
    public void showError(String error) {
        BaseViewHelper.showErrorMessage(this, error);
        ((BaseActivity) context).showMessage(error);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
        ((BaseActivity) context).dismissLoadingSafe();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SeparationPresenter.getInstance().removeListener(this);
    }

    /**
     * Must be called once after construction; the fields the listeners use are only assigned here.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_nur_select, null);
        nameInput = view.findViewById(R.id.name_input);
        phoneInput = view.findViewById(R.id.phone_input);
        closeIcon = view.findViewById(R.id.close_icon);
        submitButton = view.findViewById(R.id.submit_button);

        setContentView(view);
        WindowManager.LayoutParams marginParams = getWindow().getAttributes();
        marginParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        marginParams.alpha = 1f;
        getWindow().setAttributes(marginParams);
        show();

        initData();
        setupListeners();
        // Registration comes last, after the views and listeners exist, so any delivered result
        // finds a ready dialog.
        registerNurseManager();
    }

    private void initData() {
    }
}
